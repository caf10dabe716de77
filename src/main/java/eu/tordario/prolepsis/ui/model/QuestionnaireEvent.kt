/*
 * Inputs to the questionnaire logic: an answer selection, save, reload, and dismissal of the
 * success message.
 */
package eu.tordario.prolepsis.ui.model

sealed class QuestionnaireEvent {
    /**
     * value is nullable, so a selection may carry no text.
     */
    data class Selected(val questionId: Int, val answerId: Int, val value: String?):
        QuestionnaireEvent()

    object Save: QuestionnaireEvent()
    object Reload: QuestionnaireEvent()
    object DismissedSuccessMessage : QuestionnaireEvent()
}
