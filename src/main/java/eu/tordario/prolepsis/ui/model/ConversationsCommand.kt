/*
 * Conversation screen actions: show an error message or ask for a new chat name.
 */
package eu.tordario.prolepsis.ui.model

sealed class ConversationsCommand {
    data class ShowError(val error: String) : ConversationsCommand()
    object RequestNewChatName : ConversationsCommand()
}
