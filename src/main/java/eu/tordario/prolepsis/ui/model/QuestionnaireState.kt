/*
 * Questionnaire screen states: loading, an error text, or working content with a title, question
 * lists and a canSave flag.
 */
package eu.tordario.prolepsis.ui.model

sealed class QuestionnaireState {
    object Loading: QuestionnaireState()
    data class Error(val error: String): QuestionnaireState()
    data class Working(val title: String,
                  val items: List<QuestionList>,
                  val canSave: Boolean
    ): QuestionnaireState()
}
