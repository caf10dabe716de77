/*
 * Commands for the profile screen; three of them carry a string to show (an error, GDPR text or
 * info), and two carry no data.
 */
package eu.tordario.prolepsis.ui.model

sealed class ProfileCommand {
    data class ShowError(val error: String) : ProfileCommand()
    object Recreate : ProfileCommand()
    object StartTest : ProfileCommand()
    data class ShowGDPR(val text: String) : ProfileCommand()
    data class ShowInfo(val text: String) : ProfileCommand()
}
