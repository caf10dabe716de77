/*
 * Menu of commands: error or message text, or a flag toggling loading.
 */
package eu.tordario.prolepsis.ui.model

sealed class MainCommand {
    data class ShowError(val error: String) : MainCommand()
    data class ShowMessage(val message: String) : MainCommand()
    data class Loading(val show: Boolean) : MainCommand()
}
