/*
 * Drives the article list screen. Its query, module toggle, loaded page stream, search job and
 * login bookkeeping live on the shared HomeViewModel, so they survive this view model. UI events
 * and login-status changes both go through search. Search launches a paging collection in the home
 * view model's scope and publishes each page set to home.articleList. Paging load states are then
 * mapped to Loading, Viewing or Error view states.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.ArticleRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.logic.model.toModel
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.model.ArticleListCommand
import eu.tordario.prolepsis.ui.model.ArticleListEvent
import eu.tordario.prolepsis.ui.model.ArticleListState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ArticleListViewModel @AssistedInject constructor(
    app: Application,
    @Assisted private val home: HomeViewModel,
    private val repo: ArticleRepository,
    runInit: Boolean = true
) : CoreViewModel<ArticleListState, ArticleListCommand, ArticleListEvent>(app), Observer<LoginStatus> {

    //==============================================================================================
    // Public
    //==============================================================================================

    val articleList: LiveData<PagingData<ArticleList>> = home.articleList

    //==============================================================================================
    // Code
    //==============================================================================================

    init {
        // With runInit false, no initial state is set and no login observer is registered.
        if (runInit) {
            viewState = ArticleListState.Loading(home.lastArticleQuery, home.lastModuleSelection)
            // Register to logged in changes
            repo.loginStatus.observeForever(this)
        }
    }

    override fun onChanged(status: LoginStatus) {
        // Skips only when the status is unchanged and no reload was requested. getAndSet also
        // clears the reload flag. If the status differs, the flag is left as it is, because the &&
        // short-circuits.
        if (home.articleLoggedIn == status && !home.articleReload.getAndSet(false)) return
        home.articleLoggedIn = status
        search(home.lastArticleQuery, home.lastModuleSelection, force = true)
    }

    /**
     * Using when as an expression makes the compiler demand that every event type be handled. The
     * result itself is discarded.
     */
    override fun processEvent(event: ArticleListEvent) {
        @Suppress("UNUSED_VARIABLE")
        val temp = when (event) {
            is ArticleListEvent.NewSearch -> search(event.text, home.lastModuleSelection)
            is ArticleListEvent.ClearSearch -> search(null, home.lastModuleSelection)
            is ArticleListEvent.LoadStateChanged -> loadStateChanged(event.loadState)
            is ArticleListEvent.ArticleSelected -> home.showArticle(event.id)
            is ArticleListEvent.ToggleModules -> search(
                home.lastArticleQuery,
                !home.lastModuleSelection
            )
            is ArticleListEvent.ArticleListChanged -> search(
                home.lastArticleQuery,
                home.lastModuleSelection,
                force = true
            )
        }
    }

    private fun search(query: String?, modules: Boolean, force: Boolean = false): Boolean {
        LogCat.log { "Loading articles $query $modules" }
        home.hideKeyboard()
        // Returns early only for the same query and module choice, with a list already loaded and
        // no force. Login changes and ArticleListChanged pass force to reload anyway.
        if (query == home.lastArticleQuery &&
            home.articleList.value != null &&
            modules == home.lastModuleSelection &&
            !force
        ) return true
        // Cancelling the previous job stops its collection and drops the paging cache tied to that
        // coroutine. This keeps an older search from posting over a newer one.
        home.articleSearchJob?.cancel()
        // The home fields still hold the previous query until the first page arrives, so Loading
        // carries the new values directly.
        viewState = ArticleListState.Loading(query, modules)
        home.articleSearchJob = home.viewModelScope.launch {
            repo.getArticleList(query ?: "", modules)
                .map { data -> data.map { it.toModel() } }
                .map { data -> data.insertSeparators { before, after -> dateSeparators(before, after) } }
                .cachedIn(this)
                .collectLatest {
                    // Query and module choice are committed to home only once data is emitted. A
                    // cancelled search therefore leaves the last successful values in place.
                    home.apply {
                        lastArticleQuery = query
                        lastModuleSelection = modules
                        articleList.postValue(it)
                    }
                    viewState = ArticleListState.Viewing(query, modules)
                }
        }
        return true
    }

    /**
     * A separator goes before the first item and between neighbours whose days differ, labelled
     * with the later item's day. After the last item (after == null), none is added.
     */
    private fun dateSeparators(before: ArticleList.Header?, after: ArticleList.Header?): ArticleList? =
        if (after != null && (before == null
                    || before.article.date.asString("yyyyMMdd")
                    != after.article.date.asString("yyyyMMdd"))
        ) ArticleList.Separator(after.article.date.asString("yyyy-MM-dd"))
        else null

    private fun loadStateChanged(loadState: CombinedLoadStates) {
        // An error from the source refresh takes precedence over the combined refresh error. An
        // error with a null localizedMessage falls through to the Loading/Viewing branch.
        viewState = when (val message =
            (loadState.source.refresh as? LoadState.Error ?: loadState.refresh as? LoadState.Error)
                ?.error?.localizedMessage) {
            null -> if (loadState.source.refresh is LoadState.Loading)
                ArticleListState.Loading(home.lastArticleQuery, home.lastModuleSelection)
            else
                ArticleListState.Viewing(home.lastArticleQuery, home.lastModuleSelection)
            else ->
                ArticleListState.Error(
                    home.lastArticleQuery,
                    home.lastModuleSelection,
                    message
                )
        }
    }

    /**
     * observeForever keeps a reference to this view model, so it must be removed here.
     */
    override fun onCleared() {
        super.onCleared()
        // Unregister from logged in changes
        repo.loginStatus.removeObserver(this)
    }

}
