/*
 * Drives a paged, searchable video list whose data, last query, search job and reload flags are
 * kept in a shared HomeViewModel rather than here. Searches, selections and paging load-state
 * changes arrive as events and become Loading, Viewing or Error view states. Each search cancels
 * the previous job, maps repository pages to models with day separators inserted, caches them and
 * posts them to the shared LiveData. Login status is observed forever from the repository until
 * onCleared removes this observer, and a change of status forces a fresh search.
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
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.VideoRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.logic.model.toModel
import eu.tordario.prolepsis.ui.model.VideoList
import eu.tordario.prolepsis.ui.model.VideoListCommand
import eu.tordario.prolepsis.ui.model.VideoListEvent
import eu.tordario.prolepsis.ui.model.VideoListState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class VideoListViewModel @AssistedInject constructor(
    app: Application,
    @Assisted val home: HomeViewModel,
    private val repo: VideoRepository,
    runInit: Boolean = true
) : CoreViewModel<VideoListState, VideoListCommand, VideoListEvent>(app), Observer<LoginStatus> {
    val videoList: LiveData<PagingData<VideoList>> = home.videoList

    init {
      // With runInit false, no state is set and no observer is registered, so onChanged never runs
      // for this instance.
      if (runInit) {
          setViewState(VideoListState.Loading(home.lastVideoQuery))
          repo.loginStatus.observeForever(this)
      }
    }

    // Reload the list when the login status changes or a reload was requested
    override fun onChanged(value: LoginStatus) {
        // Because of short-circuiting, the reload flag is only consumed when the status is
        // unchanged; a status change leaves it set for a later emission.
        if (home.videoLoggedIn != value || home.videoReload.getAndSet(false)) {
            home.videoLoggedIn = value
            search(home.lastVideoQuery, true)
        }
    }

    override fun processEvent(event: VideoListEvent) {
        when (event) {
            is VideoListEvent.VideoListChanged -> search(home.lastVideoQuery, true)
            is VideoListEvent.NewSearch -> search(event.text)
            is VideoListEvent.ClearSearch -> search(null)
            is VideoListEvent.VideoSelected -> videoSelected(event.id)
            is VideoListEvent.LoadStateChanged -> loadStateChanged(event.loadState)
        }
    }

    private fun search(query: String?, force: Boolean = false): Boolean {
        LogCat.log { "Loading videos $query" }
        home.hideKeyboard()
        // Repeating the current query with a list already loaded is a no-op unless forced; either
        // way the result is true.
        if (query == home.lastVideoQuery && home.videoList.value != null && !force) return true
        home.videoSearchJob?.cancel()
        setViewState(VideoListState.Loading(query))
        // Launched in the home view model's scope, so the search is tied to that model's lifetime
        // rather than this one's.
        home.videoSearchJob = home.viewModelScope.launch {
            // cachedIn uses the launched coroutine's scope, so cancelling the job on the next
            // search also drops the old cache.
            repo.getVideoList(query ?: "").map { data ->
                data.map { it.toModel() }.insertSeparators { before, after -> dateSeparators(before, after) }
            }.cachedIn(this).collectLatest { data ->
                home.lastVideoQuery = query
                home.videoList.postValue(data)
                setViewState(VideoListState.Viewing(query))
            }
        }
        return true
    }

    // Inserts a date separator before the first video of each day
    private fun dateSeparators(before: VideoList.Header?, after: VideoList.Header?): VideoList? = if (after != null && (before == null || before.video.date.asString("yyyyMMdd") != after.video.date.asString("yyyyMMdd"))) {
        VideoList.Separator(after.video.date.asString("yyyy-MM-dd"))
    } else {
        null
    }

    private fun loadStateChanged(loadState: CombinedLoadStates) {

        // A refresh error from the source wins over the combined one; an error without a message
        // is treated as no error.
        val errorState = loadState.source.refresh as? LoadState.Error
            ?: loadState.refresh as? LoadState.Error

        val errorMsg = errorState?.error?.localizedMessage
        if (errorMsg != null) {
            setViewState(VideoListState.Error(home.lastVideoQuery, errorMsg))
        } else if (loadState.source.refresh is LoadState.Loading) {
            setViewState(VideoListState.Loading(home.lastVideoQuery))
        } else {
            setViewState(VideoListState.Viewing(home.lastVideoQuery))
        }
    }

    private fun videoSelected(id: Int) {
        viewModelScope.launch {
            setViewState(VideoListState.Loading(home.lastVideoQuery))
            when (val result = repo.getVideo(id)) {
                is Result.Success -> home.showVideo(result.data.path, result.data.videoType)
                is Result.Failure -> home.showError(result.message)
            }
            // Marks a reload so the next login status emission refreshes the list even if the
            // status is unchanged.
            home.videoReload.set(true)
            setViewState(VideoListState.Viewing(home.lastVideoQuery))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the observeForever call in init, which is not bound to any lifecycle.
        repo.loginStatus.removeObserver(this)
    }
}
