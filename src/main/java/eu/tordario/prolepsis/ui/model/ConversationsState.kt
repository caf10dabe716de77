/*
 * Closed set of conversation-list states; only Error carries data, a message string.
 */
package eu.tordario.prolepsis.ui.model

sealed class ConversationsState {
    object NotLoggedIn : ConversationsState()
    object Loading : ConversationsState()
    data class Error(val error: String) : ConversationsState()
    object Viewing : ConversationsState()
}
