/*
 * Hosts the home screen: a toolbar, a bottom navigation bar and a container that holds one child
 * tab fragment at a time. User actions and fragment results become HomeEvent values sent to the
 * view model. The view model answers with HomeCommand values, which newCommand turns into
 * navigation, dialogs, error and loading calls, or calls on the current tab. Dialog replies come
 * back through result listeners keyed by request strings and are decoded in newReply, while
 * results from other screens are forwarded unchanged through newResult. The request key passed
 * when navigating has to match a registered listener key, or the result is never seen.
 */
package eu.tordario.prolepsis.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.ui.CoreHomeFragment
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.databinding.FragmentHomeBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.ui.model.HomeCommand
import eu.tordario.prolepsis.ui.model.HomeEvent
import eu.tordario.prolepsis.ui.model.HomeState
import kotlinx.coroutines.delay

@AndroidEntryPoint(CoreHomeFragment::class)
class HomeFragment : Hilt_HomeFragment<HomeState, HomeCommand, HomeEvent, HomeViewModel, FragmentHomeBinding>() {

    /**
     * Taken from the activity-scoped MainViewModel, so error and loading requests go to a model
     * shared with the host activity.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()

    override val vm: HomeViewModel by viewModels()

    /**
     * Inflated on first access; the bottomNav, container and toolbar lazies below all read through
     * this same instance.
     */
    override val binding by lazy { FragmentHomeBinding.inflate(layoutInflater) }

    override val optionsMenuId = R.menu.home

    private val bottomNav by lazy { binding.bottomNavView }
    private val container by lazy { binding.container }
    private val toolbar by lazy { binding.toolbar }

    /**
     * When the host is not an AppCompatActivity the safe cast yields null and no action bar is
     * set, so the options menu handled below has no toolbar to appear in.
     */
    override fun initView(state: Bundle?) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    @Suppress("DEPRECATION")
    override fun setUpListeners() {
        // Reselecting a tab rebuilds it only when the container holds no child fragment; otherwise
        // reselection is ignored.
        bottomNav.setOnItemReselectedListener { if (childFragmentManager.fragments.size == 0) onMenuItemSelected(it) }
        bottomNav.setOnItemSelectedListener { onMenuItemSelected(it) }

        // Replies from dialogs started here are decoded by newReply.
        setFragmentResultListener(TEST_REQUEST, ::newReply)
        setFragmentResultListener(ASK_INVITATIONS_REQUEST, ::newReply)
        setFragmentResultListener(WELCOME_REQUEST, ::newReply)

        setFragmentResultListener("LoginFragment_Request", ::newReply)
        setFragmentResultListener(INVITATIONS_REQUEST, ::newReply)

        // Results from the tabs and the screens they open are passed on undecoded as NewResult.
        setFragmentResultListener("HistoryFragment_exam", ::newResult)
        setFragmentResultListener("HistoryFragment_menstruation", ::newResult)
        setFragmentResultListener("ConversationsFragment_chat_name_request", ::newResult)
        setFragmentResultListener("ConversationsFragment_result", ::newResult)
        setFragmentResultListener("ArticleDisplayFragment_result", ::newResult)
    }

    /**
     * Profile consumes the click after navigating; Help only notifies the view model, and the
     * return value then comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile_dest -> {
                findNavController().navigate(R.id.show_profile)
                return true
            }
            R.id.help -> {
                vm.process(HomeEvent.Help)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returning false for an unknown id tells the bottom bar not to mark that item as
        // selected.
        val frag: Fragment = when (item.itemId) {
            R.id.article_list_dest -> ArticleListFragment()
            R.id.conversations_dest -> ConversationsFragment()
            R.id.history_dest -> HistoryFragment()
            R.id.video_list_dest -> VideoListFragment()
            else -> return false
        }
        showFragment(frag)
        return true
    }

    private fun showFragment(frag: Fragment) {
        // Replace keeps a single child in the container; commit is asynchronous, which is why
        // withChild waits before looking the child up.
        childFragmentManager.beginTransaction().replace(R.id.container, frag).commit()
    }

    override fun newCommand(command: HomeCommand) {
        when (command) {
            is HomeCommand.Initialize -> {
                // Setting the selected id fires the bottom bar's listeners, so this both
                // highlights the item and loads its tab; position must therefore be a menu item
                // id.
                bottomNav.selectedItemId = command.position
            }
            is HomeCommand.ShowLogin -> {
                findNavController().navigate(HomeFragmentDirections.logIn())
            }
            is HomeCommand.ShowArticle -> findNavController().navigate(HomeFragmentDirections.showArticle(command.articleId))
            is HomeCommand.LaunchVideo -> showVideo(command.uri)
            is HomeCommand.ShowExam -> findNavController().navigate(HomeFragmentDirections.showExam("HistoryFragment_exam", command.examId))
            is HomeCommand.ShowMenstruation -> findNavController().navigate(HomeFragmentDirections.showMenstruation("HistoryFragment_menstruation", command.menstruationId))
            is HomeCommand.ShowMessages -> findNavController().navigate(HomeFragmentDirections.showMessages(command.conversationId, command.mine))
            is HomeCommand.AskTakeQuestionnaire -> {
                findNavController().navigate(HomeFragmentDirections.askTakeTest(requestCode = TEST_REQUEST))
            }
            is HomeCommand.TakeQuestionnaire -> {
                findNavController().navigate(HomeFragmentDirections.updateTest())
            }
            is HomeCommand.ForwardResult -> {
                withChild(command.child) { it.gotResult(command.key, command.bundle) }
            }
            is HomeCommand.HideKeyboard -> hideKeyboard()
            is HomeCommand.ShowError -> parent.showError(command.message)
            is HomeCommand.ShowLoading -> parent.showLoading(command.show)
            is HomeCommand.Reload -> {
                // When the child class is not found after the delay, FailedReload with the
                // command's id is sent back to the view model.
                withChild(command.child, onFail = { vm.process(HomeEvent.FailedReload(command.id)) }) { it.reload() }
            }
            is HomeCommand.AskShowInvitations -> {
                // A null controller means another destination is on top, so the invitations
                // dialogs are skipped rather than opened from the wrong screen.
                withNavController()?.navigate(HomeFragmentDirections.askShowInvitations(requestCode = ASK_INVITATIONS_REQUEST))
            }
            is HomeCommand.ShowInvitations -> {
                withNavController()?.navigate(HomeFragmentDirections.showInvitations(INVITATIONS_REQUEST))
            }
            is HomeCommand.ShowWelcome -> {
                findNavController().navigate(HomeFragmentDirections.showWelcome(requestCode = WELCOME_REQUEST,
                        messageStr = command.message))
            }
            is HomeCommand.AskChatName -> {
                findNavController().navigate(HomeFragmentDirections.askNewChatName(requestCode = "ConversationsFragment_chat_name_request"))
            }
        }
    }

    // Returns the controller only while the home screen is the current destination.
    private fun withNavController(): NavController? {
        val controller = findNavController()
        // While a dialog started from home is showing, the current entry is that dialog, so this
        // check fails and null is returned.
        return if (controller.currentBackStackEntry?.destination?.id == R.id.home_dest) controller
        else null
    }

    /**
     * Clears the listeners registered under these keys.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearFragmentResultListener("HistoryFragment_exam")
        clearFragmentResultListener("HistoryFragment_menstruation")
        clearFragmentResultListener("ConversationsFragment_chat_name_request")
        clearFragmentResultListener(TEST_REQUEST)
        clearFragmentResultListener("LoginFragment_Request")
        clearFragmentResultListener("ConversationsFragment_result")
        clearFragmentResultListener("ArticleDisplayFragment_result")
    }

    private fun newResult(key: String, bundle: Bundle) {
        vm.process(HomeEvent.NewResult(key, bundle))
    }

    /**
     * Each branch reads the reply from the bundle and sends a matching event to the view model.
     */
    private fun newReply(request: String, bundle: Bundle) {
        when (request) {
            "LoginFragment_Request" -> {
                val takeTest = bundle.getBoolean("LoginFragment_Request_TAKE_TEST", false)
                vm.process(HomeEvent.LoggedIn(takeTest))
            }
            ASK_INVITATIONS_REQUEST -> {
                // A missing result defaults to BUTTON_NEGATIVE, so closing the dialog without a
                // button counts as no.
                val yes = bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE
                vm.process(HomeEvent.InvitationsQuestionResult(yes))
            }
            INVITATIONS_REQUEST -> {
                val answerYes = bundle.getBoolean("InvitationsDialog_result", false)
                vm.process(HomeEvent.InvitationsResult(answerYes))
            }
            WELCOME_REQUEST -> {
                // True only when the neutral button was pressed; a positive, negative or missing
                // result all give false.
                vm.process(HomeEvent.WelcomeShowResult(bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_NEUTRAL))
            }
            TEST_REQUEST -> {
                // Three outcomes: positive (-1) gives true, negative (-2) or a missing key gives
                // false, and anything else, such as neutral (-3), gives null.
                val result = when (bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE)) {
                    DialogInterface.BUTTON_NEGATIVE -> false
                    DialogInterface.BUTTON_POSITIVE -> true
                    else -> null
                }
                vm.process(HomeEvent.QuestionnaireQuestionResult(result))
            }
        }
    }

    /**
     * Matches the child by exact runtime class, so a subclass of child does not match; a match
     * that is not a CoreHomeFragment is treated as not found.
     */
    private fun withChild(child: Class<*>, onFail: (() -> Unit)? = null, action: (CoreHomeFragment<*, *, *, *, *>) -> Unit) {
        // The block is suspended while the fragment is below the resumed state, so action and
        // onFail run only while it is resumed.
        lifecycleScope.launchWhenResumed {
            // Give the child fragment time to be attached before looking it up.
            delay(100)
            val frag = childFragmentManager.fragments.firstOrNull { it.javaClass == child } as? CoreHomeFragment<*, *, *, *, *>
            LogCat.log { frag.toString() }
            frag?.let(action)
            // onFail runs only when no fragment was found, after action has been skipped.
            frag ?: onFail?.invoke()
        }
    }

    private fun showVideo(uri: Uri) {
        try {
            // Throws when no installed app can view the uri; the error is then recorded in
            // Crashlytics and shown to the user.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            parent.showError(getString(R.string.error_show_video))
        }
    }

    companion object {
        private const val TAG = "HomeFragment"

        /**
         * Keys are built from TAG, so this one is "HomeFragment_test_request"; each key must stay
         * unique among the registered listeners.
         */
        private const val TEST_REQUEST = "${TAG}_test_request"
        private const val ASK_INVITATIONS_REQUEST = "${TAG}_invitations_request"
        private const val INVITATIONS_REQUEST = "${TAG}_invitations"
        private const val WELCOME_REQUEST = "${TAG}_welcome_request"
    }
}
