/*
 * Commands for the messages screen: exit, scroll to the last item, show a text, open the
 * participant list for a conversation with a flag allowing removal, confirm a removal or leave,
 * and ask for an email.
 */
package eu.tordario.prolepsis.ui.model

sealed class MessagesCommand {
    object Exit : MessagesCommand()
    object ScrollToLast : MessagesCommand()
    data class ShowMessage(val message: String) : MessagesCommand()
    data class ShowParticipantsList(val conversationId: Int, val allowRemove: Boolean) : MessagesCommand()
    data class ConfirmParticipantRemove(val participantId: Int) : MessagesCommand()
    object AskParticipantEmail : MessagesCommand()
    object ConfirmLeave : MessagesCommand()
}
