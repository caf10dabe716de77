/*
 * Row types for a flat question list: question text, free-text input answers, or radio answers.
 */
package eu.tordario.prolepsis.ui.model

sealed class QuestionList {
    data class Question(val id: Int, val text: String) : QuestionList()
    /**
     * questionId ties an answer row to the Question row with the same id.
     */
    data class Input(val questionId: Int, val answerId: Int, val value: String) : QuestionList()
    data class Radio(val questionId: Int, val answerId: Int, val text: String, val selected: Boolean) : QuestionList()
}
