/*
 * Defines the closed set of one-shot instructions sent to the exam screen, each case holding only
 * the data its action needs.
 */
package eu.tordario.prolepsis.ui.model

sealed class ExamCommand {
    data class SelectDate(
        val year: Int,
        val month: Int,
        val day: Int
    ) : ExamCommand()

    data class ShowError(
        val error: String
    ) : ExamCommand()

    object ShowConfirmDialog : ExamCommand()

    object HideKeyboard : ExamCommand()

    data class DismissWithError(
        val error: String
    ) : ExamCommand()

    data class Dismiss(
        val success: Boolean
    ) : ExamCommand()
}
