/*
 * Inputs to the article list: selecting an id, setting or clearing a search, toggling modules, and
 * Paging load-state or list changes.
 */
package eu.tordario.prolepsis.ui.model

import androidx.paging.CombinedLoadStates

sealed class ArticleListEvent {
    data class ArticleSelected(val id: Int) : ArticleListEvent()
    data class NewSearch(val text: String?) : ArticleListEvent()
    data class LoadStateChanged(val loadState: CombinedLoadStates) : ArticleListEvent()
    object ToggleModules : ArticleListEvent()
    object ClearSearch : ArticleListEvent()
    object ArticleListChanged : ArticleListEvent()
}
