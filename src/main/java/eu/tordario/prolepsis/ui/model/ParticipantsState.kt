/*
 * The participants screen is always in one of three states: loading, failed with a message, or
 * viewing a list.
 */
package eu.tordario.prolepsis.ui.model

sealed class ParticipantsState {
    object Loading : ParticipantsState()
    data class Error(val message: String) : ParticipantsState()
    /**
     * Because selected defaults to null, a list can be shown with no participant chosen.
     */
    data class Viewing(
        val selected: Participant? = null,
        val participants: List<Participant>,
        val allowRemove: Boolean
    ) : ParticipantsState()
}
