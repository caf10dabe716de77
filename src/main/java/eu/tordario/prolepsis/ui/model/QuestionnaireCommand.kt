/*
 * One-shot commands for the questionnaire screen: show a success message, show an error, or exit.
 */
package eu.tordario.prolepsis.ui.model

sealed class QuestionnaireCommand {
    data class ShowSuccessMessage(val message: String): QuestionnaireCommand()
    data class ShowError(val error: String): QuestionnaireCommand()
    object Exit: QuestionnaireCommand()
}
