/*
 * Drives a single conversation's message screen: a paged message list with a load-state footer, a
 * text input and a send button. User actions, paging load states and dialog results are turned
 * into MessagesEvent values and passed to the view model through vm.process. The view model
 * answers through updateState, which shows or enables widgets for the Loading, Viewing and Error
 * states, and through newCommand, which scrolls, shows a message, exits or opens a dialog. Each
 * dialog returns through a fragment result keyed by a companion request string, and newResult
 * routes it by that key. Leaving by back, home or Exit posts MESSAGES_RESULT before navigating up.
 */
package eu.tordario.prolepsis.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.enabled
import eu.tordario.prolepsis.core.widget.value
import eu.tordario.prolepsis.core.widget.visible
import eu.tordario.prolepsis.databinding.FragmentMessagesBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.logic.viewmodels.MessagesViewModel
import eu.tordario.prolepsis.ui.adapters.ListFooterAdapter
import eu.tordario.prolepsis.ui.adapters.MessagesAdapter
import eu.tordario.prolepsis.ui.model.MessageList
import eu.tordario.prolepsis.ui.model.MessagesCommand
import eu.tordario.prolepsis.ui.model.MessagesEvent
import eu.tordario.prolepsis.ui.model.MessagesState
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(CoreFragment::class)
class MessagesFragment : Hilt_MessagesFragment<MessagesState, MessagesCommand, MessagesEvent, MessagesViewModel, FragmentMessagesBinding>() {
    //region View globals
    private val args: MessagesFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so any fragment of that activity that asks for MainViewModel gets
     * this same instance; here it is only used to show messages.
     */
    private val parentActivity: FragmentParent by activityViewModels<MainViewModel>()

    @Inject
    lateinit var factory: AppModule.MessagesFactory
    /**
     * The factory receives the conversation id and the mine flag from the navigation arguments, so
     * those arguments must be present when vm is first read.
     */
    override val vm: MessagesViewModel by viewModels {
        AppModule.provideFactory(factory, args.conversationId, args.mine)
    }

    /**
     * Inflated once per fragment instance; every lazy view field below reads from this binding.
     */
    override val binding by lazy { FragmentMessagesBinding.inflate(layoutInflater) }

    private val root by lazy { binding.base } //--LINT Unused symbol
    //endregion
    //region View
    internal val adapter by lazy { MessagesAdapter() }

    private val messages by lazy { binding.messages }
    /**
     * Text is reached through message.editText with safe calls, because editText can be null.
     */
    private val message by lazy { binding.message }
    private val send by lazy { binding.send }

    //endregion
    //region Loading state related globals
    private val loading by lazy { binding.loading.progress }
    /**
     * Retry and the footer's retry both call adapter.retry(), which re-runs the failed paging
     * load.
     */
    private val retry by lazy { binding.loading.retry }
    private val error by lazy { binding.loading.error }
    //endregion
    //region List footer globals
    private val footer by lazy { ListFooterAdapter { adapter.retry() } }
    //endregion
    //region layout manager
    private val lm by lazy { messages.layoutManager as? LinearLayoutManager }
    //endregion
    //region Properties
    override val optionsMenuId: Int
        get() = if (args.mine) R.menu.messages_owner else R.menu.messages_participant

    /**
     * Enabled from construction, so while registered every back press runs finished(), which posts
     * the result and navigates up, instead of the default back handling.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finished()
        }
    }

    //endregion
    //region UI fragment Overrides
    override fun initView(state: Bundle?) {
        // The footer adapter is appended after the message adapter and shows its append load
        // state, with its own retry action.
        messages.adapter = adapter.withLoadStateFooter(footer)
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
    }

    override fun setUpListeners() {
        // Each paging load state change goes to the view model as LoadStateChanged, which can then
        // move the screen between Loading, Viewing and Error.
        adapter.addLoadStateListener(this::loadStateChanged)
        messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only works with a LinearLayoutManager; with any other layout manager lm is null
                // and no Scrolled event is sent. The reported position is -1 (NO_POSITION) when no
                // item is fully visible.
                lm?.findFirstCompletelyVisibleItemPosition()?.let {
                    vm.process(MessagesEvent.Scrolled(it))
                }
            }
        })
        retry.setOnClickListener { adapter.retry() }
        send.setOnClickListener {
            // The text may be null when editText is missing; the Send event carries it unchecked.
            val text = message.editText?.text?.toString()
            vm.process(MessagesEvent.Send(text))
        }
        message.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reports the whole current text after every edit; the view model keeps it as
                // state.text, which updateState writes back into the field.
                vm.process(MessagesEvent.TextChanged(s?.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        // The send button is disabled unless canSend, so the keyboard action checks the same flag
        // itself. It returns true for IME_ACTION_SEND even when nothing is sent, which consumes
        // the action; other actions return false and keep their default handling.
        message.editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val state = vm.state.value as? MessagesState.Viewing
                if (state?.canSend == true) {
                    vm.process(MessagesEvent.Send(v.text.toString()))
                }
                true
            } else {
                false
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // All four request keys share newResult, which tells them apart by key.
        setFragmentResultListener(PARTICIPANT_EMAIL_REQUEST, this::newResult)
        setFragmentResultListener(SELECT_PARTICIPANT_REQUEST, this::newResult)
        setFragmentResultListener(CONFIRM_DELETE_REQUEST, this::newResult)
        setFragmentResultListener(CONFIRM_LEAVE_REQUEST, this::newResult)
    }

    override fun setUpObservers(vm: MessagesViewModel) {
        // Each PagingData the view model emits is passed to the adapter; null emissions are
        // ignored.
        vm.messageList.observe(viewLifecycleOwner) { updateAdapterSource(it) }
    }

    /**
     * Example: Viewing with canSend false shows input and send but disables both; Loading shows
     * input and spinner but hides send; Error hides input and send and shows retry with the error
     * text.
     */
    override fun updateState(state: MessagesState) {
        send.visible = state is MessagesState.Viewing
        message.visible = state is MessagesState.Loading || state is MessagesState.Viewing
        message.enabled = state is MessagesState.Viewing && state.canSend
        loading.visible = state is MessagesState.Loading
        retry.visible = state is MessagesState.Error
        error.visible = state is MessagesState.Error
        // Set to null for every state other than Error, which clears text left over from an
        // earlier error.
        error.value = (state as? MessagesState.Error)?.error
        send.enabled = state is MessagesState.Viewing && state.canSend
        if (state is MessagesState.Viewing) {
            // Only Viewing writes the draft back, so the text is kept through Loading and Error.
            message.editText?.value = state.text
        }
    }

    override fun newCommand(command: MessagesCommand) {
        // ScrollToLast scrolls to adapter position 0. Each dialog gets a request code that
        // newResult checks later.
        when (command) {
            is MessagesCommand.Exit -> finished()
            is MessagesCommand.ShowMessage -> parentActivity.showMessage(command.message)
            is MessagesCommand.ScrollToLast -> messages.smoothScrollToPosition(0)
            is MessagesCommand.AskParticipantEmail -> findNavController()
                .navigate(
                    MessagesFragmentDirections.askParticipantEmail(
                        requestCode = PARTICIPANT_EMAIL_REQUEST,
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    )
                )
            is MessagesCommand.ShowParticipantsList -> findNavController()
                .navigate(
                    MessagesFragmentDirections.showParticipants(
                        SELECT_PARTICIPANT_REQUEST,
                        command.conversationId, command.allowRemove
                    )
                )
            is MessagesCommand.ConfirmParticipantRemove -> findNavController()
                .navigate(
                    MessagesFragmentDirections.confirmParticipantDelete(
                        requestCode = CONFIRM_DELETE_REQUEST,
                        payload = bundleOf(CONFIRM_DELETE_PARTICIPANT_ID to command.participantId)
                    )
                )
            is MessagesCommand.ConfirmLeave -> findNavController()
                .navigate(
                    MessagesFragmentDirections.confirmLeaveConversation(requestCode = CONFIRM_LEAVE_REQUEST)
                )
        }
    }

    //endregion
    //region Fragment override
    override fun onDestroy() {
        super.onDestroy()
        // Removed when the fragment is destroyed, not the view, because the adapter is held by the
        // fragment instance.
        adapter.removeLoadStateListener(this::loadStateChanged)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true; unknown ids fall through to super.
        when (item.itemId) {
            android.R.id.home -> finished()
            R.id.remove_person -> vm.process(MessagesEvent.RemoveParticipant)
            R.id.add_person -> vm.process(MessagesEvent.AddParticipant)
            R.id.leave_conversation -> vm.process(MessagesEvent.LeaveConversation)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    //endregion
    //region Handlers
    private fun newResult(requestKey: String, bundle: Bundle) {
        // The defaults of BUTTON_NEGATIVE keep a missing "Result" key from ever matching
        // BUTTON_POSITIVE.
        if (requestKey == PARTICIPANT_EMAIL_REQUEST &&
            bundle.getInt("Result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE
        ) {
            // The email can be null if the dialog sent no "Text"; the event passes it on as is.
            val email = bundle.getString("Text")
            vm.process(MessagesEvent.NewParticipantEmail(email))
        } else if (requestKey == SELECT_PARTICIPANT_REQUEST) {
            // Missing or negative ids become null and are dropped. For example, 3 sends
            // RemoveParticipantById(3), while a missing key gives -1 and sends nothing. This key
            // has no positive-button check.
            val participant = bundle.getInt("ParticipantsDialog_result", -1).takeIf { it >= 0 }
            if (participant != null) {
                vm.process(MessagesEvent.RemoveParticipantById(participant))
            }
        } else if (requestKey == CONFIRM_DELETE_REQUEST &&
            bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE
        ) {
            // The payload carries the participant id attached in newCommand. A missing payload
            // sends null, and a payload without the id sends -1.
            val payload = bundle.getBundle("MessageDialog_payload")
            vm.process(
                MessagesEvent.RemoveConfirmed(
                    payload?.getInt(
                        CONFIRM_DELETE_PARTICIPANT_ID,
                        -1
                    )
                )
            )
        } else if (requestKey == CONFIRM_LEAVE_REQUEST &&
            bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE
        ) {
            // Leave happens only after the confirm dialog returns BUTTON_POSITIVE.
            vm.process(MessagesEvent.LeaveConfirmed)
        }
    }

    //endregion
    //region Helpers
    private fun finished() {
        // RESULT_CHANGED is always true, even if nothing changed. The result is set before
        // navigateUp so the previous screen's listener receives it.
        setFragmentResult(MESSAGES_RESULT, bundleOf(RESULT_CHANGED to true))
        findNavController().navigateUp()
    }

    private fun loadStateChanged(state: CombinedLoadStates) {
        vm.process(MessagesEvent.LoadStateChanged(state))
    }

    private fun updateAdapterSource(data: PagingData<MessageList>?) {
        data?.let {
            // submitData suspends, so it runs in the fragment's lifecycleScope, and a new
            // coroutine starts for each emission.
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
    }
    //endregion

    companion object {
        /**
         * Every key below is TAG plus a suffix. For example, MESSAGES_RESULT becomes
         * "ConversationsFragment_result", and a receiving screen must use these public constants
         * to match it.
         */
        private const val TAG = "ConversationsFragment"
        private const val PARTICIPANT_EMAIL_REQUEST =
            TAG + "_participant_name_request"
        private const val SELECT_PARTICIPANT_REQUEST = TAG + "_select_participant"
        private const val CONFIRM_DELETE_REQUEST = TAG + "_remove_participant_confirm"
        private const val CONFIRM_LEAVE_REQUEST = TAG + "_leave_conversation_confirm"
        private const val CONFIRM_DELETE_PARTICIPANT_ID = TAG + "_participant_id"
        const val RESULT_CHANGED = "${TAG}_result_changed"
        const val MESSAGES_RESULT = "${TAG}_result"
    }
}
