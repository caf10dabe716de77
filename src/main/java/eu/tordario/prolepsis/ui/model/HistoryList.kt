/*
 * Rows of a history list, each exposing a date string; a Separator passes its own text as that
 * date.
 */
package eu.tordario.prolepsis.ui.model

sealed class HistoryList(val date: String) {
    data class Separator(
        val text: String
    ) : HistoryList(text)

    data class Exam(
        val exam: ExamHeader
    ) : HistoryList(exam.date)

    data class Menstruation(
        val menstruation: MenstruationHeader
    ) : HistoryList(menstruation.date)
}
