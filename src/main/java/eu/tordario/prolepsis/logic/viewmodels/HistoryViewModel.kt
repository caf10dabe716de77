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
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.HistoryRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.logic.model.toModel
import eu.tordario.prolepsis.ui.model.HistoryCommand
import eu.tordario.prolepsis.ui.model.HistoryEvent
import eu.tordario.prolepsis.ui.model.HistoryList
import eu.tordario.prolepsis.ui.model.HistoryState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HistoryViewModel @AssistedInject constructor(app: Application,
                                                   @Assisted private val home: HomeViewModel,
                                                   private val repo: HistoryRepository,
                                                   runInit: Boolean = true)
    : CoreViewModel<HistoryState, HistoryCommand, HistoryEvent>(app), Observer<Any?> {

    /**
     * The list is held by the home view model, so loaded pages outlive this view model and are not
     * reloaded each time it is recreated.
     */
    val historyList: LiveData<PagingData<HistoryList>> = home.historyList
    init {
        if (runInit) {
            setViewState(if (home.historyLoggedIn == LoginStatus.LoggedIn) HistoryState.Viewing(repo.rating.value) else HistoryState.NotLoggedIn)
            // Both observers are removed in onCleared; the one Observer<Any> tells the two sources
            // apart by the value's type.
            repo.loginStatus.observeForever(this)
            repo.rating.observeForever(this)
        }
    }

    override fun onChanged(observed: Any?) {
        if (observed is LoginStatus) {
            // The home view model keeps the last status, so history reloads only on a real change
            // and not again for a status it already handled.
            if (home.historyLoggedIn != observed) {
                home.historyLoggedIn = observed
                loadHistory(observed == LoginStatus.LoggedIn)
            }
        } else if (observed is Int) {
            // A rating change only refreshes the Viewing state and leaves Loading, Error and
            // NotLoggedIn as they are.
            if (initialized && viewState is HistoryState.Viewing)
                setViewState(HistoryState.Viewing(repo.rating.value))
        }
    }

    private fun loadHistory(loggedIn: Boolean) {
        // Cancelling the previous job first keeps two pipelines from posting to the same list.
        home.historyLoadJob?.cancel()
        if (!loggedIn) {
            setViewState(HistoryState.NotLoggedIn)
            home.historyList.postValue(PagingData.empty())
        } else {
            // Launched in the home scope, so loading survives this view model; cachedIn ties the
            // page cache to this job, and cancelling the job drops it.
            home.historyLoadJob = home.viewModelScope.launch {
                repo.getHistory().map { page ->
                    page.map {
                        it.toModel()
                    }
                }.map {
                    it.insertSeparators(::dateSeparators)
                }.cachedIn(this).collectLatest {
                    home.historyList.postValue(it)
                    setViewState(HistoryState.Viewing(repo.rating.value))
                }
            }
        }
    }

    override fun processEvent(event: HistoryEvent) {
        when (event) {
            is HistoryEvent.LogIn -> home.showLogIn()
            is HistoryEvent.LogOut -> logOut()
            is HistoryEvent.LoadStateChanged -> loadStateChanged(event.loadState)
            is HistoryEvent.HistorySelected -> historySelected(event.exam, event.id)
            is HistoryEvent.NewExam -> home.showExam(null)
            is HistoryEvent.NewMenstruation -> home.showMenstruation(null)
            is HistoryEvent.HistoryChanged -> reload()
        }
    }

    private fun logOut() {
        viewModelScope.launch {
            when (val res = repo.logout()) {
                is Result.Success -> {}
                is Result.Failure -> home.showError(res.message)
            }
        }
    }

    private fun historySelected(exam: Boolean, id: Int) {
        if (exam)
            home.showExam(id)
        else
            home.showMenstruation(id)
    }

    // Inserts a date header before the first entry of each date.
    private fun dateSeparators(before: HistoryList?, after: HistoryList?): HistoryList? =
        if (after != null && (before == null || before.date != after.date)) HistoryList.Separator(after.date) else null

    private fun loadStateChanged(loadState: CombinedLoadStates) {
        // Load states are ignored while logged out, so the empty list cannot replace NotLoggedIn.
        if (initialized && viewState !is HistoryState.NotLoggedIn) {
            // A source refresh error takes precedence over the combined refresh error.
            val message = ((loadState.source.refresh as? LoadState.Error) ?: loadState.refresh as? LoadState.Error)?.error?.localizedMessage
            setViewState(when {
                message != null -> HistoryState.Error(message)
                loadState.source.refresh is LoadState.Loading -> HistoryState.Loading
                else -> HistoryState.Viewing(repo.rating.value)
            })
        }
    }

    private fun reload() {
        // With no login status yet, nothing is reloaded.
        loadHistory(when (repo.loginStatus.value ?: return) {
            LoginStatus.LoggedIn -> true
            else -> false
        })
    }

    override fun onCleared() {
        super.onCleared()
        repo.loginStatus.removeObserver(this)
        repo.rating.removeObserver(this)
    }
}
