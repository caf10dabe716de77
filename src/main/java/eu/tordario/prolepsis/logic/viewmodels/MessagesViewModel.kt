/*
 * Runs the message screen of one conversation. It watches the repository's login status and, while
 * logged in, loads paged messages, turns them into view rows with date and speaker separator rows
 * between them, and posts them through messageList. UI events arrive in processEvent and lead to
 * repository calls that switch the view state between Loading and Viewing and send one-off
 * commands. Local broadcasts about new messages for this conversation reload the list. The login
 * observer and broadcast receiver are registered in init and removed in onCleared.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.core.widget.GenericBroadcastReceiver
import eu.tordario.prolepsis.data.repos.ChatRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.logic.model.MessageData
import eu.tordario.prolepsis.ui.model.MessageList
import eu.tordario.prolepsis.ui.model.MessageList.OtherMessage
import eu.tordario.prolepsis.ui.model.MessagesCommand
import eu.tordario.prolepsis.ui.model.MessagesCommand.AskParticipantEmail
import eu.tordario.prolepsis.ui.model.MessagesCommand.ConfirmLeave
import eu.tordario.prolepsis.ui.model.MessagesCommand.ConfirmParticipantRemove
import eu.tordario.prolepsis.ui.model.MessagesCommand.Exit
import eu.tordario.prolepsis.ui.model.MessagesCommand.ScrollToLast
import eu.tordario.prolepsis.ui.model.MessagesCommand.ShowMessage
import eu.tordario.prolepsis.ui.model.MessagesCommand.ShowParticipantsList
import eu.tordario.prolepsis.ui.model.MessagesEvent
import eu.tordario.prolepsis.ui.model.MessagesEvent.AddParticipant
import eu.tordario.prolepsis.ui.model.MessagesEvent.LeaveConfirmed
import eu.tordario.prolepsis.ui.model.MessagesEvent.LeaveConversation
import eu.tordario.prolepsis.ui.model.MessagesEvent.LoadStateChanged
import eu.tordario.prolepsis.ui.model.MessagesEvent.MessagesChanged
import eu.tordario.prolepsis.ui.model.MessagesEvent.NewParticipantEmail
import eu.tordario.prolepsis.ui.model.MessagesEvent.RemoveConfirmed
import eu.tordario.prolepsis.ui.model.MessagesEvent.RemoveParticipant
import eu.tordario.prolepsis.ui.model.MessagesEvent.RemoveParticipantById
import eu.tordario.prolepsis.ui.model.MessagesEvent.Scrolled
import eu.tordario.prolepsis.ui.model.MessagesEvent.Send
import eu.tordario.prolepsis.ui.model.MessagesEvent.TextChanged
import eu.tordario.prolepsis.ui.model.MessagesState
import eu.tordario.prolepsis.ui.model.MessagesState.Error
import eu.tordario.prolepsis.ui.model.MessagesState.Loading
import eu.tordario.prolepsis.ui.model.MessagesState.Viewing
import eu.tordario.prolepsis.ui.model.Speaker
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * mine gates participant actions: when true, adding and removing participants goes ahead; when
 * false, only leaving the conversation does.
 */
class MessagesViewModel @AssistedInject constructor(app: Application,
                                                    private val repo: ChatRepository,
                                                    @Assisted private val conversationId: Int,
                                                    @Assisted private val mine: Boolean) :
    CoreViewModel<MessagesState, MessagesCommand, MessagesEvent>(app), Observer<LoginStatus> {

    //////////////////////////////////////////////////////////////////////
    /// Calculate message separators
    //////////////////////////////////////////////////////////////////////

    internal fun dateSeparators(before: MessageList?, after: MessageList?): MessageList? {
        // A separator row carrying before's time is added when before is at least
        // MAX_TIME_FOR_SEPARATOR later than after, or when after is null. Example: before at 12:10
        // and after at 12:00 gives a 10 minute gap and a separator; 12:03 gives 3 minutes and
        // none.
        val beforeTime = before?.time ?: return null
        val afterTime = after?.time
        if (afterTime != null && beforeTime - afterTime < MAX_TIME_FOR_SEPARATOR) return null
        // The same Date is formatted as today first and then moved to beforeTime, so comparing the
        // yyyy-MM-dd strings tells whether the message is from today.
        val date = Date()
        val today = date.asString("yyyy-MM-dd")
        date.time = beforeTime
        val text = if (date.asString("yyyy-MM-dd") == today)
            date.asString("HH:mm") else date.asString("yyyy-MM-dd HH:mm:ss")
        val message = MessageData(text, false, date, null)
        return MessageList.Time(message)
    }

    /**
     * Example: rows A, A, B, end of list give a Name row only between the second A and B, and one
     * after B where after is null.
     */
    internal fun speakerSeparators(before: MessageList?, after: MessageList?): MessageList? {
        // Single separator before OtherMessage object, only at the edge between two speakers
        if (before !is OtherMessage) return null
        val firstSpeaker = before.message.sender ?: return null
        // Because these separators are inserted after the date separators, a Time row breaks a run
        // too: OtherMessage followed by Time is not the same speaker, so a Name row is added.
        if (after is OtherMessage && after.message.sender == firstSpeaker) return null
        return MessageList.Name(Speaker(firstSpeaker, before.message.date))
    }

    internal fun dataToView(data: MessageData) = when {
        // Status is tested before sender, so a status message with a sender still shows as Status.
        data.status -> MessageList.Status(data)
        // A non-status message with no sender is shown as the user's own.
        data.sender == null -> MessageList.MyMessage(data)
        else -> MessageList.OtherMessage(data)
    }

    //////////////////////////////////////////////////////////////////////
    /// Process state
    //////////////////////////////////////////////////////////////////////

    private var currentLoggedIn: LoginStatus? = null
    /**
     * Kept so that each reload cancels the previous collector before starting a new one, leaving
     * only one pipeline posting to messageList.
     */
    private var loadJob: Job? = null
    /**
     * True once the list is scrolled off position 0; while true, finished loads do not send
     * ScrollToLast.
     */
    private var scrolled = false
    val messageList = MutableLiveData<PagingData<MessageList>>()

    /**
     * Draft text, put back into every Viewing state set after Loading.
     */
    private var text = ""

    init {
        setViewState(Loading)
        // observeForever is needed because the ViewModel has no lifecycle owner; the observer is
        // removed in onCleared.
        repo.loginStatus.observeForever(this)
    }

    override fun onChanged(status: LoginStatus) {
        // Repeated identical statuses are ignored so they do not restart paging.
        if (currentLoggedIn == status) return
        currentLoggedIn = status
        loadMessages(status == LoginStatus.LoggedIn)
    }

    private fun loadMessages(loggedIn: Boolean) {
        loadJob?.cancel()
        if (!loggedIn) {
            send(Exit)
            return
        }
        loadJob = viewModelScope.launch {
            // Order matters: rows are mapped first, then date separators, then speaker separators,
            // so the speaker step also sees Time rows as neighbours.
            repo.getMessages(conversationId).map { pagingData ->
                pagingData.map { dataToView(it) }
            }.map {
                it.insertSeparators { before, after -> dateSeparators(before, after) }
            }.map {
                it.insertSeparators { before, after -> speakerSeparators(before, after) }
            }.cachedIn(this).collectLatest {
                messageList.postValue(it)
            }
        }
    }

    override fun processEvent(event: MessagesEvent) {
        when (event) {
            is Send -> sendMessage(event.text)
            is TextChanged -> text = event.text.orEmpty()
            is LoadStateChanged -> loadStateChanged(event.state)
            is Scrolled -> scrolled = event.position > 0
            is MessagesChanged -> reload()
            is AddParticipant -> send(AskParticipantEmail)
            is NewParticipantEmail -> if (mine) addParticipant(event.email)
            is RemoveParticipant ->
                if (mine) send(ShowParticipantsList(conversationId, true))
            is RemoveParticipantById ->
                if (mine) send(ConfirmParticipantRemove(event.participantId))
            is RemoveConfirmed -> removeParticipant(event.participantId)
            is LeaveConversation -> if (!mine) send(ConfirmLeave)
            is LeaveConfirmed -> if (!mine) leaveConversation()
        }
    }

    private fun sendMessage(t: String?) {
        // Null or blank text sends nothing.
        if (t == null || t.isBlank()) return
        viewModelScope.launch {
            setViewState(Viewing("", false)) // => no text
            text = t  // => Restore text
            val r = repo.sendMessage(conversationId, t)
            when {
                // A failure whose message contains "Unauthorised" ends the screen like a logout;
                // other failures are shown and text keeps the draft.
                r is Result.Failure && r.message.contains("Unauthorised") -> {
                    send(Exit)
                }
                r is Result.Failure -> {
                    send(ShowMessage(r.message))
                } else -> { // Reset messaging state if successful
                // On success the draft is cleared and scrolled reset, so the next finished load
                // scrolls to the last message.
                text = ""
                scrolled = false
            }
            }
            // Reloads after every outcome, failure included.
            reload()
        }
    }

    private fun addParticipant(email: String?) {
        viewModelScope.launch {
            setViewState(Loading)
            try {
                // A blank or invalid email never reaches addParticipant; the error string is
                // formatted with the given email.
                if (email.isNullOrBlank() || !repo.isEmailValid(email)) {
                    send(ShowMessage(getString(R.string.error_invalid_participant_email,
                        email)))
                } else {
                    when (val r = repo.addParticipant(conversationId, email)) {
                        is Result.Failure -> send(ShowMessage(r.message))
                        is Result.Success -> send(ShowMessage(getString(R.string.participant_invited)))
                    }
                }
            } finally {
                // finally returns the screen to Viewing with the draft even when the call throws
                // or the coroutine is cancelled.
                setViewState(Viewing(text))
            }
        }
    }

    private fun removeParticipant(id: Int?) {
        // A null or negative id is rejected before any repository call or Loading state.
        if (id == null || id < 0) {
            send(ShowMessage(getString(R.string.error_selecting_participant_to_remove)))
            return
        }
        viewModelScope.launch {
            setViewState(Loading)
            try {
                when (val r = repo.removeParticipant(conversationId, id)) {
                    is Result.Failure -> send(ShowMessage(r.message))
                    is Result.Success -> {
                        send(ShowMessage(getString(R.string.participant_removed)))
                    }
                }
            } finally {
                setViewState(Viewing(text))
            }
        }
    }

    private fun leaveConversation() {
        viewModelScope.launch {
            setViewState(Loading)
            try {
                when (val r = repo.leaveConversation(conversationId)) {
                    is Result.Failure -> send(ShowMessage(r.message))
                    is Result.Success -> send(Exit)
                }
            } finally {
                setViewState(Viewing(text))
            }
        }
    }

    private fun loadStateChanged(loadState: CombinedLoadStates) {
        // Load state changes are ignored until initialized is true.
        if (!initialized) return
        // The source refresh error takes precedence; the combined refresh error is used only when
        // the source has none.
        val e = loadState.source.refresh as? LoadState.Error
            ?: loadState.refresh as? LoadState.Error
        val error = e?.error?.localizedMessage
        when {
            error != null -> setViewState(Error(error))
            // While the source is still refreshing, the current state is left unchanged.
            loadState.source.refresh is LoadState.Loading -> Unit
            else -> {
                setViewState(Viewing(text))
                // Otherwise the list is shown and, unless the user scrolled away, moved to the
                // last message.
                if (!scrolled) send(ScrollToLast)
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    /// New Messages
    //////////////////////////////////////////////////////////////////////

    private val manager by lazy {
        LocalBroadcastManager.getInstance(getApplication<Application>().applicationContext)
    }

    /**
     * Only the new-messages action is handled; the other registered actions fall through the when
     * and do nothing.
     */
    private fun newServiceMessage(i: Intent) {
        when (i.action) {
            "MessagingService_NewMessages" -> {
                // A missing extra reads as -1, which matches only a conversationId of -1.
                val cid = i.getIntExtra("MessagingService_ConversationId", -1)
                if (conversationId == cid) reload()
            }
        }
    }

    @VisibleForTesting
    internal val receiver = GenericBroadcastReceiver { _, i -> newServiceMessage(i) }

    init {
        val intentFilter = IntentFilter().apply {
            addAction("MessagingService_NewInvitations")
            addAction("MessagingService_NewMessages")
            addAction("MessagingService_NewVideos")
            addAction("MessagingService_NewArticles")
        }
        // Registered once per ViewModel; the matching unregister is in onCleared.
        manager.registerReceiver(receiver, intentFilter)
    }

    private fun reload() {
        // Reload takes the current login status; with no value yet it does nothing.
        val ls = repo.loginStatus.value ?: return
        loadMessages(ls == LoginStatus.LoggedIn)
    }

    override fun onCleared() {
        super.onCleared()
        manager.unregisterReceiver(receiver)
        repo.loginStatus.removeObserver(this)
    }

    companion object {
        // 5 minutes
        @VisibleForTesting
        internal const val MAX_TIME_FOR_SEPARATOR = 1000 * 60 * 5L
    }
}
