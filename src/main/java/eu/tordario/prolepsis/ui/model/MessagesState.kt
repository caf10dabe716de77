/*
 * Messages screen state: loading, viewing with the current text and a send flag, or an error text.
 */
package eu.tordario.prolepsis.ui.model

sealed class MessagesState {
    object Loading : MessagesState()
    data class Viewing(val text: String, val canSend: Boolean = true) : MessagesState()
    data class Error(val error: String) : MessagesState()
}
