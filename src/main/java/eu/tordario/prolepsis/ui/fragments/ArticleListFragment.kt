/*
 * Shows a paged, searchable list of articles and turns user and paging activity into events for
 * ArticleListViewModel. Paging data observed from the view model goes to ArticleAdapter. The
 * adapter's load-state changes go back to the view model as LoadStateChanged events. Each
 * resulting ArticleListState then sets which of the list, progress, error and retry views are
 * visible, along with the clear-search and module menu items. The menu items exist only after the
 * options menu is created, so earlier state updates skip them through null checks.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreHomeFragment
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.FragmentArticleListBinding
import eu.tordario.prolepsis.logic.viewmodels.ArticleListViewModel
import eu.tordario.prolepsis.ui.adapters.ArticleAdapter
import eu.tordario.prolepsis.ui.adapters.ListFooterAdapter
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.model.ArticleListCommand
import eu.tordario.prolepsis.ui.model.ArticleListEvent
import eu.tordario.prolepsis.ui.model.ArticleListState
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(CoreHomeFragment::class)
class ArticleListFragment : Hilt_ArticleListFragment<ArticleListState, ArticleListCommand, ArticleListEvent,
        ArticleListViewModel, FragmentArticleListBinding>(), SearchView.OnQueryTextListener {

    companion object {
        const val TAG = "ArticleListFragment"
    }

    @Inject lateinit var factory: AppModule.ArticleListFactory

    /**
     * The viewModels delegate is lazy, so the factory is built from the injected factory and home
     * on first access, after injection.
     */
    override val vm: ArticleListViewModel by viewModels {
        AppModule.provideFactory(factory, home)
    }

    override val binding: FragmentArticleListBinding by lazy { FragmentArticleListBinding.inflate(layoutInflater) }

    override val optionsMenuId: Int = R.menu.article_list

    private val articles: RecyclerView by lazy { binding.articles }
    private val refresh: SwipeRefreshLayout by lazy { binding.refresh }
    private val loading: FrameLayout by lazy { binding.loading.progress }
    private val error: TextView by lazy { binding.loading.error }
    private val retry: MaterialButton by lazy { binding.loading.retry }

    private var searchMenuItem: MenuItem? = null
    private var clearSearchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var moduleMenuItem: MenuItem? = null

    /**
     * One adapter instance is shared by the footer, pull-to-refresh and the retry button, and it
     * reports row clicks as an article id.
     */
    internal val adapter: ArticleAdapter by lazy { ArticleAdapter(::articleSelected) }
    /**
     * The footer's retry action retries the main adapter's failed load, not its own.
     */
    private val footer: ListFooterAdapter by lazy { ListFooterAdapter { adapter.retry() } }

    override fun setUpObservers(vm: ArticleListViewModel) {
        vm.articleList.observe(viewLifecycleOwner) { updateAdapterSource(it) }
    }

    override fun updateState(state: ArticleListState) {
        // Every incoming state ends a pull-to-refresh spinner, whichever branch follows.
        if (refresh.isRefreshing) refresh.isRefreshing = false
        when (state) {
            is ArticleListState.Loading -> {
                // While loading, the list stays visible under the progress overlay, so rows
                // already shown remain on screen.
                articles.setVisible(true)
                loading.setVisible(true)

                retry.setVisible(false)
                error.setVisible(false)
            }
            is ArticleListState.Error -> {
                // The error branch hides the list and shows only the message and the retry button.
                articles.setVisible(false)
                loading.setVisible(false)

                retry.setVisible(true)
                error.setVisible(true)
                error.setValue(state.error)
            }
            is ArticleListState.Viewing -> {
                articles.setVisible(true)
                loading.setVisible(false)

                retry.setVisible(false)
                error.setVisible(false)
            }
        }
        // The clear item shows only for a query with non-whitespace text, so a search of "  "
        // hides it.
        clearSearchMenuItem?.setVisible(!state.search.isNullOrBlank())
        updateModuleIcon(state)
    }

    override fun initView(state: Bundle?) {
        // The footer wraps the adapter so that the append load state shows after the last row.
        articles.adapter = adapter.withLoadStateFooter(footer)
    }

    override fun setUpListeners() {
        // Load-state changes feed the view model through loadStateChange, and onDestroy detaches
        // the same handler.
        adapter.addLoadStateListener(::loadStateChange)
        refresh.setOnRefreshListener { adapter.refresh() }
        retry.setOnClickListener { adapter.retry() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        searchMenuItem = menu.findItem(R.id.search)
        clearSearchMenuItem = menu.findItem(R.id.clear_search)
        moduleMenuItem = menu.findItem(R.id.modules)

        // The menu can be created after a state has already arrived, so its items are synced here
        // from the current state.
        val query = vm.state.value?.search
        clearSearchMenuItem?.setVisible(!query.isNullOrBlank())
        updateModuleIcon(vm.state.value)

        searchView = searchMenuItem?.actionView as? SearchView
        searchView?.setOnQueryTextListener(this)
        // Opening the search box pre-fills the current search, and passing false keeps this from
        // submitting it again.
        searchView?.setOnSearchClickListener { searchView?.setQuery(vm.state.value?.search, false) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item == clearSearchMenuItem -> vm.process(ArticleListEvent.ClearSearch)
            item == moduleMenuItem -> vm.process(ArticleListEvent.ToggleModules)
        }
        // The superclass still runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.removeLoadStateListener(::loadStateChange)
    }

    private fun updateModuleIcon(state: ArticleListState?) {
        // This returns early before onCreateOptionsMenu has set the item.
        val item = moduleMenuItem ?: return
        // A null state counts as modules off and shows the article icon.
        if (state?.modules == true) {
            item.setIcon(R.drawable.ic_module)
            item.setTitle(R.string.view_modules)
        } else {
            item.setIcon(R.drawable.ic_article)
            item.setTitle(R.string.view_everything)
        }
    }

    private fun updateAdapterSource(data: PagingData<ArticleList>?) {
        data ?: return
        // submitData suspends, so it runs in a coroutine on the fragment's lifecycle scope.
        lifecycleScope.launch { adapter.submitData(data) }
    }

    override fun reload() {
        vm.process(ArticleListEvent.ArticleListChanged)
    }

    private fun loadStateChange(state: CombinedLoadStates) {
        vm.process(ArticleListEvent.LoadStateChanged(state))
    }

    internal fun articleSelected(id: Int) {
        vm.process(ArticleListEvent.ArticleSelected(id))
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        vm.process(ArticleListEvent.NewSearch(query))
        // After a submit, the search box is iconified and collapsed, and returning true marks the
        // submit as handled.
        if (searchView?.isIconified != true) searchView?.isIconified = true
        searchMenuItem?.collapseActionView()
        return true
    }

    /**
     * Typing sends no events, so only a submitted query reaches the view model.
     */
    override fun onQueryTextChange(newText: String?): Boolean = false

}
