/*
 * Sealed set of history-screen states; Error carries a message and Viewing carries a nullable
 * rating.
 */
package eu.tordario.prolepsis.ui.model

sealed class HistoryState {

    object NotLoggedIn : HistoryState()
    object Loading : HistoryState()
    data class Error(val error: String) : HistoryState()
    data class Viewing(val rating: Int?) : HistoryState()
}
