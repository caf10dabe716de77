/*
 * Defines the user actions the exam screen reports, from field edits to saving and deleting, so a
 * single handler can match them exhaustively.
 */
package eu.tordario.prolepsis.ui.model

import eu.tordario.prolepsis.data.model.ExamType
import eu.tordario.prolepsis.data.model.Status

sealed class ExamEvent {
    data class TypeSelected(
        val type: ExamType?
    ) : ExamEvent()

    data class UpdateDescription(
        val description: String?
    ) : ExamEvent()

    object SelectDate : ExamEvent()

    data class DateSelected(
        val year: Int,
        val month: Int,
        val dayOfMonth: Int
    ) : ExamEvent()

    data class StatusSet(
        val status: Status?
    ) : ExamEvent()

    object Save : ExamEvent()

    object Delete : ExamEvent()

    /**
     * Carries the answer to the delete prompt; false means the user declined.
     */
    data class DeleteConfirmed(
        val delete: Boolean
    ) : ExamEvent()
}
