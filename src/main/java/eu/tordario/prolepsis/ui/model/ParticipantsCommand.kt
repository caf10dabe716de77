/*
 * Outcomes for the participants screen: show an error, dismiss with an id, or dismiss without one.
 */
package eu.tordario.prolepsis.ui.model

sealed class ParticipantsCommand {
    data class ShowError(val error: String): ParticipantsCommand()
    data class DismissWithResult(val id: Int) : ParticipantsCommand()
    object Dismiss: ParticipantsCommand()
}
