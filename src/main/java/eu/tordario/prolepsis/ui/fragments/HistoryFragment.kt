/*
 * Shows a signed-in user's paged history list, a five-star rating row and buttons to start a new
 * exam or menstruation entry, or a log-in prompt when signed out. User actions, list load states,
 * dialog results and reloads are all sent to the view model as HistoryEvent values through
 * process. Each HistoryState the view model emits comes back through updateState, which sets
 * visibility for every section. The paged data arrives separately through historyList and is fed
 * into the adapter.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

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
import eu.tordario.prolepsis.databinding.FragmentHistoryBinding
import eu.tordario.prolepsis.logic.viewmodels.HistoryViewModel
import eu.tordario.prolepsis.ui.adapters.HistoryAdapter
import eu.tordario.prolepsis.ui.adapters.ListFooterAdapter
import eu.tordario.prolepsis.ui.model.HistoryCommand
import eu.tordario.prolepsis.ui.model.HistoryEvent
import eu.tordario.prolepsis.ui.model.HistoryList
import eu.tordario.prolepsis.ui.model.HistoryState

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * The view model is built lazily from the injected factory, so vm must not be read before
 * injection has filled in factory.
 */
@AndroidEntryPoint(CoreHomeFragment::class)
class HistoryFragment: Hilt_HistoryFragment<HistoryState, HistoryCommand, HistoryEvent, HistoryViewModel, FragmentHistoryBinding>() {

    companion object {
        const val TAG = "HistoryFragment"
        /**
         * Result keys are built from TAG, so this gives "HistoryFragment_exam"; gotResult matches
         * incoming results against these two values.
         */
        const val EXAM_REQUEST = "${TAG}_exam"
        const val MENSTRUATION_REQUEST = "${TAG}_menstruation"
    }

    @Inject
    lateinit var factory: AppModule.HistoryFactory

    override val vm by viewModels<HistoryViewModel> { AppModule.provideFactory(factory, home) }
    override val binding by lazy { FragmentHistoryBinding.inflate(layoutInflater) }

    override val optionsMenuId = R.menu.history
    /**
     * Captured when the menu is created and null before that, hence the safe calls wherever it is
     * toggled.
     */
    private var logOutMenuItem: MenuItem? = null

    private val loginFrame by lazy { binding.login.root }
    private val login by lazy { binding.login.logIn }
    private val refresh by lazy { binding.refresh }
    private val history by lazy { binding.history }

    private val exam by lazy { binding.newExam }
    private val menstruation by lazy { binding.newMenstruation }

    private val loading by lazy { binding.loading.progress }
    private val retry by lazy { binding.loading.retry }
    private val error by lazy { binding.loading.error }

    private val adapter by lazy { HistoryAdapter(::historySelected) }
    private val footer by lazy { ListFooterAdapter { adapter.retry() } }

    private val rating by lazy { binding.ratingGroup }
    private val rating1 by lazy { binding.rating1 }
    private val rating2 by lazy { binding.rating2 }
    private val rating3 by lazy { binding.rating3 }
    private val rating4 by lazy { binding.rating4 }
    private val rating5 by lazy { binding.rating5 }

    override fun setUpObservers(vm: HistoryViewModel) {
        vm.historyList.observe(viewLifecycleOwner) { updateAdapterSource(it) }
    }

    /**
     * The refresh spinner is stopped on every new state, whichever state arrives.
     */
    override fun updateState(state: HistoryState) {
        if (refresh.isRefreshing) refresh.isRefreshing = false
        val isLoggedOut = state is HistoryState.NotLoggedIn

        // Rating visibility changes only here and in the Viewing branch, so Loading and Error
        // states keep it as it was.
        if (isLoggedOut) rating.visible = false

        loginFrame.visible = isLoggedOut
        logOutMenuItem?.visible = !isLoggedOut

        refresh.visible = state is HistoryState.Loading || state is HistoryState.Viewing
        exam.visible = state is HistoryState.Loading || state is HistoryState.Viewing
        menstruation.visible = state is HistoryState.Loading || state is HistoryState.Viewing

        loading.visible = state is HistoryState.Loading
        retry.visible = state is HistoryState.Error
        error.visible = state is HistoryState.Error
        // A non-Error state clears the error text to null.
        error.value = (state as? HistoryState.Error)?.error

        if (state is HistoryState.Viewing) {
            rating.visible = state.rating != null

            // The rating is the number of filled stars: a rating of 3 fills stars 1 to 3 and
            // leaves 4 and 5 empty. A null rating hides the row and empties all five stars.
            val value = state.rating ?: 0

            rating1.setImageResource(
                if (value > 0) R.drawable.ic_star_filled
                else R.drawable.ic_star_empty
            )
            rating2.setImageResource(
                if (value > 1) R.drawable.ic_star_filled
                else R.drawable.ic_star_empty
            )
            rating3.setImageResource(
                if (value > 2) R.drawable.ic_star_filled
                else R.drawable.ic_star_empty
            )
            rating4.setImageResource(
                if (value > 3) R.drawable.ic_star_filled
                else R.drawable.ic_star_empty
            )
            rating5.setImageResource(
                if (value > 4) R.drawable.ic_star_filled
                else R.drawable.ic_star_empty
            )
        }
    }

    override fun initView(state: Bundle?) {
        // The footer is attached as a load-state footer, and its retry button reruns the failed
        // page load through the adapter.
        history.adapter = adapter.withLoadStateFooter(footer)
    }

    override fun setUpListeners() {
        // Every paging load-state change goes to the view model, which turns it into the state
        // that updateState later draws.
        adapter.addLoadStateListener(::loadStateChanged)
        refresh.setOnRefreshListener { adapter.refresh()  }
        retry.setOnClickListener { adapter.retry() }
        login.setOnClickListener { vm.process(HistoryEvent.LogIn) }
        exam.setOnClickListener { vm.process(HistoryEvent.NewExam) }
        menstruation.setOnClickListener { vm.process(HistoryEvent.NewMenstruation) }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        logOutMenuItem = menu.findItem(R.id.log_out)
        // The menu may be created before the view model has a state, so the item stays hidden
        // until vm is initialized. After that, updateState keeps it in step.
        logOutMenuItem?.visible = vm.initialized && vm.state.value !is HistoryState.NotLoggedIn
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.log_out) {
            vm.process(HistoryEvent.LogOut)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in setUpListeners, since the adapter belongs to this fragment
        // instance.
        adapter.removeLoadStateListener(::loadStateChanged)
    }

    override fun gotResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        // Each dialog reports success as a boolean under its own key. A missing key or an unknown
        // request key counts as false, and the history is then not reloaded.
        val ok =
            when(requestKey) {
                EXAM_REQUEST -> bundle.getBoolean("ExamDialog_success", false)
                MENSTRUATION_REQUEST -> bundle.getBoolean("MenstruationDialog _result", false)
                else -> false
            }

        if (ok) vm.process(HistoryEvent.HistoryChanged)
    }

    /**
     * Unlike gotResult, this always asks the view model to reload the history.
     */
    override fun reload() {
        vm.process(HistoryEvent.HistoryChanged)
    }

    /**
     * Passed to the adapter as its item-click callback, with isExam telling which kind of entry
     * was picked.
     */
    private fun historySelected(isExam: Boolean, id: Int) {
        vm.process(
            HistoryEvent.HistorySelected(
                exam = isExam,
                id = id,
            )
        )
    }

    private fun loadStateChanged(state: CombinedLoadStates) {
        vm.process(HistoryEvent.LoadStateChanged(state))
    }

    private fun updateAdapterSource(data: PagingData<HistoryList>?) {
        if (data == null) return
        // submitData suspends, so it runs in a coroutine, and a null value from the observer is
        // skipped.
        lifecycleScope.launch { adapter.submitData(data) }
    }
}
