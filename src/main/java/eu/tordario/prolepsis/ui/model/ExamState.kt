/*
 * Screen state that is either loading or showing an exam, both flagging newness.
 */
package eu.tordario.prolepsis.ui.model

sealed class ExamState(
    val isNew: Boolean
) {
    class Loading(
        isNew: Boolean
    ) : ExamState(isNew)

    class Viewing(
        val exam: Exam,
        isNew: Boolean
    ) : ExamState(isNew)
}
