/*
 * Menstruation events: requests to pick a start or end date, the picked year, month and day, a
 * save, a delete, and a delete confirmation flag.
 */
package eu.tordario.prolepsis.ui.model

sealed class MenstruationEvent {
    object SelectStartDate : MenstruationEvent()
    object SelectEndDate : MenstruationEvent()
    data class StartDateSelected(val year: Int, val month: Int, val dayOfMonth: Int) :
        MenstruationEvent()

    data class EndDateSelected(val year: Int, val month: Int, val dayOfMonth: Int) :
        MenstruationEvent()

    object Save : MenstruationEvent()
    object Delete : MenstruationEvent()
    data class DeleteConfirmed(val delete: Boolean) : MenstruationEvent()
}
