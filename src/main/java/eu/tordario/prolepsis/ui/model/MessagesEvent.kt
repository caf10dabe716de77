/*
 * Inputs to the messages logic. They fall into three groups: list and paging changes; user actions
 * such as sending, typing, scrolling and participant edits; and replies to confirmation prompts.
 */
package eu.tordario.prolepsis.ui.model

import androidx.paging.CombinedLoadStates

sealed class MessagesEvent {
    object MessagesChanged : MessagesEvent()
    /**
     * Wraps Paging's CombinedLoadStates, which hold the refresh, prepend and append load status.
     */
    class LoadStateChanged(val state: CombinedLoadStates) : MessagesEvent()

    object AddParticipant : MessagesEvent()
    object RemoveParticipant : MessagesEvent()
    object LeaveConversation : MessagesEvent()
    class Send(val text: String?) : MessagesEvent()
    class TextChanged(val text: String?) : MessagesEvent()
    class Scrolled(val position: Int) : MessagesEvent()
    class NewParticipantEmail(val email: String?) : MessagesEvent()
    class RemoveParticipantById(val participantId: Int) : MessagesEvent()

    /**
     * Unlike RemoveParticipantById, the id here is nullable, so a confirmation can arrive without
     * one.
     */
    class RemoveConfirmed(val participantId: Int?) : MessagesEvent()
    object LeaveConfirmed : MessagesEvent()
}
