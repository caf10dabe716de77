/*
 * Shows a paged, searchable list of videos. It sends user actions and paging load states to
 * VideoListViewModel as events and redraws from the state that comes back. PagingData arrives
 * through the view model's videoList LiveData and is submitted to VideoAdapter, whose footer and
 * retry view both call the adapter's retry. The search action view and a clear-search menu item
 * read and write the search term held in the view model's state.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreHomeFragment
import eu.tordario.prolepsis.core.widget.value
import eu.tordario.prolepsis.core.widget.visible
import eu.tordario.prolepsis.databinding.FragmentVideoListBinding
import eu.tordario.prolepsis.logic.viewmodels.VideoListViewModel
import eu.tordario.prolepsis.ui.adapters.ListFooterAdapter
import eu.tordario.prolepsis.ui.adapters.VideoAdapter
import eu.tordario.prolepsis.ui.model.VideoList
import eu.tordario.prolepsis.ui.model.VideoListCommand
import eu.tordario.prolepsis.ui.model.VideoListEvent
import eu.tordario.prolepsis.ui.model.VideoListState
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(CoreHomeFragment::class)
class VideoListFragment : Hilt_VideoListFragment<VideoListState, VideoListCommand, VideoListEvent, VideoListViewModel, FragmentVideoListBinding>(), SearchView.OnQueryTextListener {

    companion object {
        const val TAG = "VideoListFragment"
    }

    @Inject
    lateinit var factory: AppModule.VideoListFactory
    /**
     * The view model is built by AppModule.provideFactory from the injected factory and home, so
     * injection must happen before vm is first read.
     */
    override val vm by viewModels<VideoListViewModel> { AppModule.provideFactory(factory, home) }
    override val binding by lazy { FragmentVideoListBinding.inflate(layoutInflater) }
    override val optionsMenuId = R.menu.video_list
    private val videos by lazy { binding.videos }
    private val refresh by lazy { binding.refresh }
    private val loading by lazy { binding.loading.progress }
    private val error by lazy { binding.loading.error }
    private val retry by lazy { binding.loading.retry }
    /**
     * Tapping a row passes the video id to videoSelected, which forwards it as an event.
     */
    internal val adapter by lazy { VideoAdapter(this::videoSelected) }
    private val footer by lazy { ListFooterAdapter { adapter.retry() } }
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private var clearSearchMenuItem: MenuItem? = null

    override fun setUpObservers(vm: VideoListViewModel) {
        vm.videoList.observe(viewLifecycleOwner) { this.updateAdapterSource(it) }
    }

    override fun initView(state: Bundle?) {
        // The footer is attached with withLoadStateFooter, so it follows the adapter's append load
        // state below the last item.
        videos.adapter = adapter.withLoadStateFooter(footer)
    }

    override fun updateState(state: VideoListState) {
        // Any new state, whatever its kind, ends a pending swipe-to-refresh spinner.
        if (refresh.isRefreshing) refresh.isRefreshing = false

        when(state) {
            is VideoListState.Loading -> {
                // While loading, the list stays visible, so items already shown remain on screen
                // beside the progress indicator.
                videos.visible = true
                loading.visible = true
                retry.visible = false
                error.visible = false
            }
            is VideoListState.Error -> {
                videos.visible = false
                loading.visible = false
                retry.visible = true
                error.visible = true
                // The list is hidden and the message from state.error is shown with the retry
                // button.
                error.value = state.error
            }
            is VideoListState.Viewing -> {
                videos.visible = true
                loading.visible = false
                retry.visible = false
                error.visible = false
            }
        }

        // This item stays null until the options menu is created, so updates that arrive before
        // then skip it through the safe call.
        clearSearchMenuItem?.visible = !state.search.isNullOrBlank()
    }

    override fun setUpListeners() {
        // Every paging load-state change becomes a LoadStateChanged event for the view model to
        // process.
        adapter.addLoadStateListener(this::loadStateChange)
        refresh.setOnRefreshListener(adapter::refresh)
        retry.setOnClickListener { adapter.retry() }
    }

    override fun reload() {
        adapter.refresh()
    }

    private fun loadStateChange(state: CombinedLoadStates) {
        vm.process(VideoListEvent.LoadStateChanged(state))
    }

    internal fun videoSelected(id: Int) {
        vm.process(VideoListEvent.VideoSelected(id))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        searchMenuItem = menu.findItem(R.id.search)
        clearSearchMenuItem = menu.findItem(R.id.clear_search)
        val search = vm.state.value?.search
        // The menu can be created after a state already exists, so visibility is synced here with
        // the same rule as updateState.
        if (clearSearchMenuItem != null) clearSearchMenuItem!!.visible = !search.isNullOrBlank()

        searchView = searchMenuItem?.actionView as? SearchView
        searchView?.setOnQueryTextListener(this)
        // Opening the search view fills in the current term; passing false shows it without
        // submitting it again.
        searchView?.setOnSearchClickListener { searchView?.setQuery(vm.state.value?.search, false) }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        vm.process(VideoListEvent.NewSearch(query))

        // After a submit, the view is iconified and the action collapsed so the toolbar returns to
        // its normal look; returning true marks the submit as handled.
        if (searchView?.isIconified != true) searchView?.isIconified = true
        searchMenuItem?.collapseActionView()

        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false leaves typing to default handling, so searching happens only on submit.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Clear search is sent as an event, but the item is still passed on to super.
        if (item == clearSearchMenuItem) vm.process(VideoListEvent.ClearSearch)
        return super.onOptionsItemSelected(item)
    }

    private fun updateAdapterSource(data: PagingData<VideoList>?) {
        if (data == null) return
        // submitData is a suspending call, so it runs in a coroutine on lifecycleScope.
        lifecycleScope.launch { adapter.submitData(data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.removeLoadStateListener(this::loadStateChange)
    }
}
