/*
 * Inputs to the video list logic: paging load-state changes, selecting a video by id, new search
 * text, clearing the search, and list changes.
 */
package eu.tordario.prolepsis.ui.model

import androidx.paging.CombinedLoadStates

sealed class VideoListEvent {
    data class LoadStateChanged(val loadState: CombinedLoadStates): VideoListEvent()
    data class VideoSelected(val id: Int): VideoListEvent()
    /**
     * text is nullable, so a new search may carry no text.
     */
    data class NewSearch(val text: String?): VideoListEvent()
    object ClearSearch : VideoListEvent()
    object VideoListChanged : VideoListEvent()
}
