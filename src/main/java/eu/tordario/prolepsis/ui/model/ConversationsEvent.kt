/*
 * Closed set of conversation-list events, so a `when` over them can be exhaustive; only
 * ConversationSelected and ChatNameReceived carry data, while the rest are singletons.
 */
package eu.tordario.prolepsis.ui.model

sealed class ConversationsEvent {
    object LogIn : ConversationsEvent()
    object LogOut : ConversationsEvent()
    object Reload : ConversationsEvent()
    data class ConversationSelected(val conversation: Conversation) : ConversationsEvent()
    object NewChat : ConversationsEvent()
    data class ChatNameReceived(
        val name: String?
    ) : ConversationsEvent()

    object ShowInvitations : ConversationsEvent()
}
