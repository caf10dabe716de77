/*
 * Sealed commands that show an error string, or dismiss with a changed flag.
 */
package eu.tordario.prolepsis.ui.model

sealed class InvitationsCommand {
    data class ShowError(val error: String) : InvitationsCommand()
    data class Dismiss(val changed: Boolean) : InvitationsCommand()
}
