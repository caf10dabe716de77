/*
 * Shows the user's conversation list: the listeners and menu items here turn user actions into
 * ConversationsEvent values for the view model. The fragment redraws from each ConversationsState
 * it receives and reacts to ConversationsCommand values. updateState picks which panel is visible:
 * the login prompt, the list with refresh and new-chat button, the loading overlay, or the error
 * with retry. Menu items are cached in onCreateOptionsMenu so later state and invitation updates
 * can toggle them. Naming a new chat takes two steps: a RequestNewChatName command asks home for a
 * name, and gotResult hands a confirmed answer back as ChatNameReceived.
 */
package eu.tordario.prolepsis.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreHomeFragment
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.FragmentConversationsBinding
import eu.tordario.prolepsis.logic.viewmodels.ConversationsViewModel
import eu.tordario.prolepsis.ui.adapters.ConversationAdapter
import eu.tordario.prolepsis.ui.model.Conversation
import eu.tordario.prolepsis.ui.model.ConversationsCommand
import eu.tordario.prolepsis.ui.model.ConversationsEvent
import eu.tordario.prolepsis.ui.model.ConversationsState
import javax.inject.Inject

@AndroidEntryPoint(CoreHomeFragment::class)
class ConversationsFragment : Hilt_ConversationsFragment<ConversationsState, ConversationsCommand, ConversationsEvent, ConversationsViewModel, FragmentConversationsBinding>() {
    companion object {
        const val TAG = "ConversationsFragment"
        /**
         * gotResult acts only on results delivered under this key; results under any other key are
         * ignored.
         */
        const val CHAT_NAME_REQUEST = "${TAG}_chat_name_request"
    }

    @Inject
    lateinit var factory: AppModule.ConversationsFactory
    /**
     * Created lazily on first access from the injected factory and home, so both must be available
     * by the time vm is first read.
     */
    override val vm: ConversationsViewModel by viewModels {
        AppModule.provideFactory(factory, home)
    }

    /**
     * Inflated once on first access and then kept, so every lazy view property below points into
     * this same binding.
     */
    override val binding: FragmentConversationsBinding by lazy {
        FragmentConversationsBinding.inflate(layoutInflater)
    }
    override val optionsMenuId: Int = R.menu.conversations

    private val loginFrame : ConstraintLayout by lazy { binding.login.root }
    private val login : MaterialButton by lazy { binding.login.logIn }
    private val refresh : SwipeRefreshLayout by lazy { binding.refresh }
    private val conversations : RecyclerView by lazy { binding.conversations }
    private val newChat : FloatingActionButton by lazy { binding.newChat }
    private val loading : FrameLayout by lazy { binding.loading.progress }
    private val retry : MaterialButton by lazy { binding.loading.retry }
    private val error : TextView by lazy { binding.loading.error }

    private val adapter : ConversationAdapter by lazy {
        // Each row tap is forwarded through conversationSelected as a ConversationSelected event.
        ConversationAdapter { conversationSelected(it) }
    }

    override fun initView(state: Bundle?) {
        conversations.adapter=adapter
    }

    override fun setUpListeners() {
        refresh.setOnRefreshListener { vm.process(ConversationsEvent.Reload) }
        retry.setOnClickListener { vm.process(ConversationsEvent.Reload) }
        login.setOnClickListener { vm.process(ConversationsEvent.LogIn) }
        newChat.setOnClickListener { vm.process(ConversationsEvent.NewChat)}
    }

    override fun setUpObservers(model: ConversationsViewModel) {
        model.conversationList.observe(viewLifecycleOwner) { adapter.submit(it) }
        model.invitations.observe(viewLifecycleOwner) {
            updateInvitationsIcon(it)
        }
    }
    /**
     * Both items stay null until the options menu is created; the safe calls in updateState and
     * updateInvitationsIcon then do nothing.
     */
    private var logOutMenuItem : MenuItem? = null
    private var showInvitationItem : MenuItem? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        logOutMenuItem=menu.findItem(R.id.log_out)
        // The item stays hidden while the view model is not yet initialized; the next updateState
        // call sets it from the real state.
        logOutMenuItem?.setVisible(vm.initialized && vm.state.value !is ConversationsState.NotLoggedIn)
        showInvitationItem=menu.findItem(R.id.invitations)
        // Before invitations has emitted, its value is null, and the comparison treats that as
        // false, which hides the icon.
        updateInvitationsIcon(vm.invitations.value == true)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.log_out) {
            vm.process(ConversationsEvent.LogOut)
            return true
        }
        if (item.itemId == R.id.invitations) {
            vm.process(ConversationsEvent.ShowInvitations)
            return true
        }
        // Items other than log out and invitations fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only these two commands are acted on; any other command is ignored here.
     */
    override fun newCommand(command: ConversationsCommand) {
        when (command) {
            is ConversationsCommand.RequestNewChatName -> {
                home.askChatName()
            }
            is ConversationsCommand.ShowError -> {
                home.showError(command.error)
            }
            else -> {}
        }
    }

    override fun updateState(state: ConversationsState) {
        // Any new state ends the swipe spinner, whichever state the Reload led to.
        if (refresh.isRefreshing) refresh.isRefreshing=false
        val notLoggedIn=state is ConversationsState.NotLoggedIn
        loginFrame.setVisible(notLoggedIn)
        logOutMenuItem?.setVisible(!notLoggedIn)
        // For example, Loading shows the list and the loading overlay, Viewing shows the list and
        // the new-chat button, Error shows only retry and the message, and NotLoggedIn shows only
        // the login frame.
        refresh.setVisible(state is ConversationsState.Loading || state is ConversationsState.Viewing)
        newChat.setVisible(state is ConversationsState.Viewing)
        loading.setVisible(state is ConversationsState.Loading)
        retry.setVisible(state is ConversationsState.Error)
        error.setVisible(state is ConversationsState.Error)
        error.setValue((state as? ConversationsState.Error)?.error)
    }
    override fun gotResult(requestKey: String, bundle: Bundle) {
        // The dialog reports BUTTON_POSITIVE on confirmation; a missing result reads as BUTTON_NEGATIVE
        if (requestKey == CHAT_NAME_REQUEST && bundle.getInt("Result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE) {
            // The text is passed through unchecked and may be null if the bundle lacks it.
            vm.process(ConversationsEvent.ChatNameReceived(bundle.getString("Text")))
        }
    }
    override fun reload() {
        // Sends the same event as a swipe refresh or a tap on retry.
        vm.process(ConversationsEvent.Reload)
    }

    internal fun conversationSelected(conversation: Conversation) {
        vm.process(ConversationsEvent.ConversationSelected(conversation))
    }
    private fun updateInvitationsIcon(show : Boolean?) {
        // A null value hides the icon, the same as false.
        showInvitationItem?.setVisible(show == true)
    }
}
