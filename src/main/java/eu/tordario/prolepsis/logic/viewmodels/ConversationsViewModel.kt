/*
 * Drives the conversations screen by turning login status updates from the repository into a view
 * state and a loaded conversation list. The list, the last seen status and the running load job
 * are kept on the shared home view model rather than here. Login status is observed forever from
 * construction until onCleared, and a status change or a set reload flag starts a load that
 * cancels the previous one. Screen events are routed to home navigation, logout, chat creation or
 * reload.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.ChatRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.ui.model.Conversation
import eu.tordario.prolepsis.ui.model.ConversationsCommand
import eu.tordario.prolepsis.ui.model.ConversationsEvent
import eu.tordario.prolepsis.ui.model.ConversationsState

import kotlinx.coroutines.launch

class ConversationsViewModel @AssistedInject constructor(
    app: Application,
    @Assisted private val home: HomeViewModel,
    private val repo: ChatRepository,
    runInit: Boolean = true
) : CoreViewModel<ConversationsState, ConversationsCommand, ConversationsEvent>(app),
    Observer<LoginStatus> {

    val invitations = home.hasInvitations
    val conversationList: LiveData<List<Conversation>> = home.conversationList

    init {
        // With runInit false, no initial state is set and no observer is registered, so this
        // object never reacts to login changes.
        if (runInit) {
            viewState = if (home.conversationLoggedIn == LoginStatus.LoggedIn) {
                ConversationsState.Viewing
            } else {
                ConversationsState.NotLoggedIn
            }

            // observeForever delivers the current value at once if one is set, so the first load
            // can start here.
            repo.loginStatus.observeForever(this)
        }
    }

    override fun onChanged(value: LoginStatus) {
        // Reload when the login status changed or a reload was requested
        if (home.conversationLoggedIn != value || home.conversationsReload.getAndSet(false)) {
            home.conversationLoggedIn = value
            loadConversations(value == LoginStatus.LoggedIn)
        }
    }

    private fun loadConversations(loggedIn: Boolean) {
        LogCat.log { "Loading conversations $loggedIn" }

        // Cancelling first stops an older load from overwriting the state of a newer one.
        home.conversationLoadJob?.cancel()

        if (!loggedIn) {
            viewState = ConversationsState.NotLoggedIn
            home.conversationList.postValue(emptyList())
        } else {
            viewState = ConversationsState.Loading

            // Launched in the home scope, so the job is not cancelled when this view model's own
            // scope is cleared.
            home.conversationLoadJob = home.viewModelScope.launch {

                LogCat.log { "start load $loggedIn" }

                val result = repo.getConversations()

                when (result) {
                    is Result.Success -> {
                        home.conversationList.postValue(result.data)

                        viewState = ConversationsState.Viewing
                    }
                    is Result.Failure -> viewState = ConversationsState.Error(result.message)
                }

            }
        }
    }

    override fun processEvent(event: ConversationsEvent) {
        LogCat.log { "got event $event" }

        when (event) {
            is ConversationsEvent.LogIn -> home.showLogIn()
            is ConversationsEvent.LogOut -> logOut()
            is ConversationsEvent.ConversationSelected -> home.showMessages(
                event.conversation.id,
                event.conversation.mine
            )
            is ConversationsEvent.NewChat -> send(ConversationsCommand.RequestNewChatName)
            is ConversationsEvent.ChatNameReceived -> createNewChat(event.name)
            is ConversationsEvent.Reload -> reload()
            is ConversationsEvent.ShowInvitations -> home.showInvitations()
        }
    }

    private fun logOut() {
        viewModelScope.launch {
            val result = repo.logout()
            // Only failures are reported here.
            if (result is Result.Failure) {
                home.showError(result.message)
            }
        }
    }

    private fun createNewChat(name: String?) {
        // A null or blank name is rejected before any repository call.
        if (name.isNullOrBlank()) {
            send(ConversationsCommand.ShowError(getString(R.string.error_chat_name_empty)))
            return
        }

        viewModelScope.launch {
            viewState = ConversationsState.Loading

            val result = repo.newChat(name)

            // Reloads whether or not creation succeeded, replacing the Loading state set above.
            reload()

            when (result) {
                is Result.Success -> home.showMessages(result.data.toInt(), true)
                is Result.Failure -> send(ConversationsCommand.ShowError(result.message))
            }
        }
    }

    private fun reload() {
        // If the status has no value yet, nothing is loaded; otherwise this skips the change check
        // in onChanged.
        repo.loginStatus.value?.let {
            loadConversations(it == LoginStatus.LoggedIn)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Needed because the forever observer would otherwise keep this cleared object referenced
        // by the repository.
        repo.loginStatus.removeObserver(this)
    }
}
