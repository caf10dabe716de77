/*
 * Drives the home screen: it picks the start destination from App.startingData, runs a welcome,
 * questionnaire and invitations onboarding sequence, and turns fragment results, messaging-service
 * broadcasts and UI calls into HomeCommand values passed to send. A local broadcast receiver is
 * registered in init and unregistered in onCleared, so it lives exactly as long as the view model.
 * Onboarding advances through user replies: each prompt's answer comes back as a HomeEvent, and
 * processEvent restarts runBoarding from the following step. The per-list fields hold paging data,
 * jobs, last queries, login status and reload flags for the list fragments, and failedToReload
 * sets those flags.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagingData
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.App
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.core.widget.GenericBroadcastReceiver
import eu.tordario.prolepsis.data.repos.HomeRepository
import eu.tordario.prolepsis.data.repos.ProfileRepository
import eu.tordario.prolepsis.data.repos.VideoRepository
import eu.tordario.prolepsis.logic.model.LoginStatus
import eu.tordario.prolepsis.logic.model.VideoType
import eu.tordario.prolepsis.ui.fragments.ArticleListFragment
import eu.tordario.prolepsis.ui.fragments.ConversationsFragment
import eu.tordario.prolepsis.ui.fragments.HistoryFragment
import eu.tordario.prolepsis.ui.fragments.VideoListFragment
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.model.Conversation
import eu.tordario.prolepsis.ui.model.HistoryList
import eu.tordario.prolepsis.ui.model.HomeCommand
import eu.tordario.prolepsis.ui.model.HomeEvent
import eu.tordario.prolepsis.ui.model.HomeState
import eu.tordario.prolepsis.ui.model.VideoList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.ranges.coerceAtLeast

@HiltViewModel
class HomeViewModel @Inject constructor(
    app: Application,
    private val repo: HomeRepository,
    private val videoRepo: VideoRepository,
    private val cfg: ProfileRepository
    ) : CoreViewModel<HomeState, HomeCommand, HomeEvent>(app) {

    /**
     * Lazy, so the application context is looked up on first use, which is the registerReceiver
     * call in init.
     */
    private val manager by lazy { LocalBroadcastManager.getInstance(getApplication<Application>().applicationContext) }
    /**
     * Every intent delivered to this receiver is handed to newServiceMessage, whatever the sender
     * passed as context.
     */
    internal val receiver = GenericBroadcastReceiver { _, i -> newServiceMessage(i) }

    val articleList = MutableLiveData<PagingData<ArticleList>>()
    var articleSearchJob: Job? = null
    var lastArticleQuery: String? = null
    var articleLoggedIn: LoginStatus? = null
    /**
     * Set to true by failedToReload when the article list could not reload; nothing in this class
     * sets it back to false.
     */
    val articleReload = AtomicBoolean(false)
    val videoList = MutableLiveData<PagingData<VideoList>>()
    var videoSearchJob: Job? = null
    var lastVideoQuery: String? = null
    var videoLoggedIn: LoginStatus? = null
    val videoReload = AtomicBoolean(false)
    val conversationList = MutableLiveData<List<Conversation>>()
    var conversationLoadJob: Job? = null
    var conversationLoggedIn: LoginStatus? = null
    var lastModuleSelection = false
    /**
     * Written only by doCheckInvitations through postValue, so the update is safe even when that
     * check finishes off the main thread.
     */
    var hasInvitations: MutableLiveData<Boolean> = MutableLiveData(false)
    val conversationsReload = AtomicBoolean(false)
    val historyList = MutableLiveData<PagingData<HistoryList>>()
    var historyLoadJob: Job? = null
    var historyLoggedIn: LoginStatus? = null
    val historyReload = AtomicBoolean(false)

    init {
        LogCat.log { "Home starting" }
        // These four actions must match the cases in newServiceMessage; an action registered here
        // without a case there is received and ignored.
        val f = IntentFilter()
        f.addAction("MessagingService_NewInvitations")
        f.addAction("MessagingService_NewMessages")
        f.addAction("MessagingService_NewVideos")
        f.addAction("MessagingService_NewArticles")
        manager.registerReceiver(receiver, f)

        setViewState(HomeState)
        val data = App.startingData
        // Starting page 1 maps to videos, 2 to history and 3 to conversations; 0 and any other
        // value fall back to the article list.
        when (data.startingPage) {
            1 -> send(HomeCommand.Initialize(R.id.video_list_dest))
            2 -> send(HomeCommand.Initialize(R.id.history_dest))
            3 -> send(HomeCommand.Initialize(R.id.conversations_dest))
            else -> send(HomeCommand.Initialize(R.id.article_list_dest))
        }
        // A positive conversation id opens that conversation and skips onboarding for this start,
        // e.g. conversationId 7 sends ShowMessages(7, mine) and no welcome is checked.
        if (data.conversationId > 0)
            send(HomeCommand.ShowMessages(data.conversationId, data.mine))
        else runBoarding()
    }

    override fun processEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.LoggedIn -> if (event.takeTest) send(HomeCommand.AskTakeQuestionnaire)
            is HomeEvent.NewResult -> gotResult(event.key, event.bundle)
            is HomeEvent.WelcomeShowResult -> gotWelcomeResult(event.skip)
            is HomeEvent.InvitationsQuestionResult -> gotInvitationsQuestionResult(event.show)
            is HomeEvent.QuestionnaireQuestionResult -> gotQuestionnaireResult(event.result)
            is HomeEvent.FailedReload -> failedToReload(event.id)
            is HomeEvent.Help -> loadAndShowHelp()
            is HomeEvent.InvitationsResult -> gotInvitationsResult(event.changed)
        }
    }

    /**
     * Article and conversation results trigger a list reload, while the exam, menstruation and
     * chat-name results are forwarded to their fragments; any other key is ignored.
     */
    private fun gotResult(key: String, bundle: Bundle) {
        when (key) {
            "ArticleDisplayFragment_result" -> {
                send(HomeCommand.Reload("ArticleListFragment", ArticleListFragment::class.java))
            }
            "HistoryFragment_exam" -> {
                send(HomeCommand.ForwardResult(HistoryFragment::class.java, key, bundle))
            }
            "ConversationsFragment_chat_name_request" -> {
                send(HomeCommand.ForwardResult(ConversationsFragment::class.java, key, bundle))
            }
            "HistoryFragment_menstruation" -> {
                send(HomeCommand.ForwardResult(HistoryFragment::class.java, key, bundle))
            }
            "ConversationsFragment_result" -> {
                send(HomeCommand.Reload("ConversationsFragment", ConversationsFragment::class.java))
            }
        }
    }

    private fun newServiceMessage(intent: Intent) {
        // An intent with no action is dropped before the action switch.
        val action = intent.action ?: return
        when (action) {
            "MessagingService_NewVideos" -> {
                send(HomeCommand.Reload("VideoListFragment", VideoListFragment::class.java))
            }
            "MessagingService_NewArticles" -> {
                send(HomeCommand.Reload("ArticleListFragment", ArticleListFragment::class.java))
            }
            "MessagingService_NewMessages" -> {
                send(HomeCommand.Reload("ConversationsFragment", ConversationsFragment::class.java))
            }
            "MessagingService_NewInvitations" -> {
                // The invitations check suspends, so it runs in viewModelScope and is cancelled if
                // the view model is cleared.
                viewModelScope.launch { doCheckInvitations() }
            }
        }
    }

    /**
     * The ids are the same tags passed as the first argument of HomeCommand.Reload; an unknown id
     * is ignored.
     */
    private fun failedToReload(id: String) {
        when (id) {
            "HistoryFragment" -> historyReload.set(true)
            "ArticleListFragment" -> articleReload.set(true)
            "ConversationsFragment" -> conversationsReload.set(true)
            "VideoListFragment" -> videoReload.set(true)
        }
    }

    // steps: 0 welcome, 1 questionnaire, 2 invitations; a shown step stops the rest
    private fun runBoarding(fromStep: Int = 0) {
        // Steps run in order and a step that shows something stops the rest until the user's reply
        // calls runBoarding again, e.g. fromStep 1 skips the welcome, and a questionnaire prompt
        // then holds back the invitations check.
        viewModelScope.launch {
            try {
                var cancel = false
                if (fromStep <= 0)
                    cancel = doCheckWelcome()
                if (fromStep <= 1 && !cancel)
                    cancel = doCheckTest()
                if (fromStep <= 2 && !cancel)
                    // The result of the invitations check is not needed, because it is the last
                    // step.
                    doCheckInvitations()
            } finally {
                // Hides the loading indicator even if a step throws or the coroutine is cancelled.
                send(HomeCommand.ShowLoading(false))
            }
        }
    }

    /**
     * Returns true only when a welcome was actually shown; missing or blank information text skips
     * it without halting later steps.
     */
    private suspend fun doCheckWelcome(): Boolean {
        if (!repo.showWelcome) return false
        val txt = cfg.getAppInformation()
        return if (!txt.isNullOrBlank()) {
            send(HomeCommand.ShowWelcome(txt))
            true
        } else false
    }

    /**
     * Success(true) prompts and stops the chain, Success(false) lets it continue, and a Failure
     * shows its message and still continues to invitations.
     */
    private suspend fun doCheckTest(): Boolean {
        val test = repo.loginAndCheckForTest()
        if (test is Result.Success && test.data) {
            send(HomeCommand.AskTakeQuestionnaire)
            return true
        } else if (test is Result.Failure)
            send(HomeCommand.ShowError(test.message))
        return false
    }

    private suspend fun doCheckInvitations(): Boolean {
        val t = repo.loginAndCheckForInvitations()
        // Publishes the flag before prompting, so observers see it whether or not the prompt is
        // shown.
        hasInvitations.postValue(t)
        if (t) send(HomeCommand.AskShowInvitations)
        return t
    }

    /**
     * Whatever the reply, onboarding moves on to the questionnaire; skip only records that the
     * welcome should stay hidden.
     */
    private fun gotWelcomeResult(skip: Boolean) {
        if (skip) repo.neverShowWelcomeAgain()
        runBoarding(fromStep = 1)
    }

    private fun gotQuestionnaireResult(result: Boolean?) {
        // A null answer postpones the test and continues to invitations; true opens the
        // questionnaire without resuming onboarding; false continues to invitations.
        if (result == null) {
            repo.askTestAfterTomorrow()
            runBoarding(fromStep = 2)
        } else if (result)
            send(HomeCommand.TakeQuestionnaire)
        else
            runBoarding(fromStep = 2)
    }

    private fun gotInvitationsQuestionResult(show: Boolean) {
        // Declining the invitations prompt does nothing further.
        if (show) showInvitations()
    }

    private fun gotInvitationsResult(changed: Boolean) {
        if (changed) {
            send(HomeCommand.Reload("ConversationsFragment", ConversationsFragment::class.java))
        }
    }

    private fun loadAndShowHelp() {
        viewModelScope.launch {
            try {
                // Loading is shown before the help link is fetched and cleared in the finally
                // block, even on failure or cancellation.
                send(HomeCommand.ShowLoading(true))
                val result = cfg.getHelpLink()
                if (result is Result.Success) {
                    val v = result.data
                    showVideo(v.path, v.videoType)
                } else
                    send(HomeCommand.ShowError(getString(R.string.error_no_content)))
            } finally {
                send(HomeCommand.ShowLoading(false))
            }
        }
    }

    fun showLogIn() {
        // The login screen opens only when nobody is signed in.
        if (repo.signedIn) return
        send(HomeCommand.ShowLogin)
    }

    fun showArticle(articleId: Int) {
        send(HomeCommand.ShowArticle(articleId))
    }

    fun showVideo(path: String, type: VideoType) {
        // The URI is built by the video repository from the application context, the path and the
        // video type.
        send(HomeCommand.LaunchVideo(videoRepo.getVideoUri(getApplication(), path, type)))
    }

    fun showExam(examId: Int?) {
        // A null id becomes -1, and coerceAtLeast raises anything below -1 to -1, e.g. -5 becomes
        // -1 while 3 stays 3.
        send(HomeCommand.ShowExam((examId ?: -1).coerceAtLeast(minimumValue = -1)))
    }

    fun showMenstruation(menstruationId: Int?) {
        // Same normalisation as showExam: null or anything below -1 is sent as -1.
        send(HomeCommand.ShowMenstruation((menstruationId ?: -1).coerceAtLeast(minimumValue = -1)))
    }

    fun showMessages(conversationId: Int, mine: Boolean) {
        send(HomeCommand.ShowMessages(conversationId, mine))
    }

    fun hideKeyboard() {
        send(HomeCommand.HideKeyboard)
    }

    fun showError(error: String) {
        send(HomeCommand.ShowError(error))
    }

    fun showInvitations() {
        send(HomeCommand.ShowInvitations)
    }

    fun askChatName() {
        send(HomeCommand.AskChatName)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the receiver registered in init would keep delivering broadcasts and
        // calling send after the view model is cleared.
        manager.unregisterReceiver(receiver)
    }
}
