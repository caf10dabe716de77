/*
 * Sealed states: the Loading singleton, Error with a message, or Viewing with an invitation list.
 */
package eu.tordario.prolepsis.ui.model

sealed class InvitationsState {
    object Loading : InvitationsState()
    data class Error(val message: String) : InvitationsState()
    data class Viewing(val invitations: List<Invitation>) : InvitationsState()
}
