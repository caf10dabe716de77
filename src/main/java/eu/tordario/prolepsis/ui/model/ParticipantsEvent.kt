/*
 * Actions from the participants screen: retry loading, select a participant by id, or finish with
 * an optional button.
 */
package eu.tordario.prolepsis.ui.model

sealed class ParticipantsEvent {
    object Retry : ParticipantsEvent()
    data class SelectParticipant(val id: Int) : ParticipantsEvent()
    data class Finished(val button: Int?) : ParticipantsEvent()
}
