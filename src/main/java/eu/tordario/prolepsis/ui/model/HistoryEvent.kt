/*
 * Defines the user and paging events the history screen reports, matched exhaustively by one
 * handler.
 */
package eu.tordario.prolepsis.ui.model

import androidx.paging.CombinedLoadStates

sealed class HistoryEvent {
    data class LoadStateChanged(
        val loadState: CombinedLoadStates
    ) : HistoryEvent()

    /**
     * The exam flag decides which kind of entry id refers to, so set both together.
     */
    data class HistorySelected(
        val exam: Boolean,
        val id: Int
    ) : HistoryEvent()

    object NewExam : HistoryEvent()

    object NewMenstruation : HistoryEvent()

    object LogIn : HistoryEvent()

    object LogOut : HistoryEvent()

    object HistoryChanged : HistoryEvent()
}
