/*
 * Sealed events; Respond carries an invitation's Int id and an accept flag.
 */
package eu.tordario.prolepsis.ui.model

sealed class InvitationsEvent {
    object Retry : InvitationsEvent()
    data class Respond(val id: Int, val accept: Boolean) : InvitationsEvent()
    object Finished : InvitationsEvent()
}
