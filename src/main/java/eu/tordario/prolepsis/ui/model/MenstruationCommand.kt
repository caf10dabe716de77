/*
 * Menstruation commands: the two date selections carry year, month and day; the others request a
 * confirm dialog, dismissal with a success flag or error text, keyboard hiding, or an error.
 */
package eu.tordario.prolepsis.ui.model

sealed class MenstruationCommand {
    data class SelectStartDate(val year: Int, val month: Int, val day: Int) : MenstruationCommand()
    data class SelectEndDate(val year: Int, val month: Int, val day: Int) : MenstruationCommand()
    object ShowConfirmDialog : MenstruationCommand()
    data class DismissWithError(val error: String) : MenstruationCommand()
    data class Dismiss(val success: Boolean) : MenstruationCommand()
    object HideKeyboard : MenstruationCommand()
    data class ShowError(val error: String) : MenstruationCommand()
}
