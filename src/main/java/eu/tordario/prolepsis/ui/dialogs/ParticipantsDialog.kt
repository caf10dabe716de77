/*
 * Shows a conversation's participants in a dialog and, when removal is allowed, lets the user pick
 * one and send that choice back to the caller. Taps, retry, cancel, remove and back-outs become
 * ParticipantsEvent values passed to the view model's process. The view model answers with
 * ParticipantsState, which updateState renders, and with ParticipantsCommand for one-off actions.
 * The navigation arguments configure the view model factory and decide whether the cancel and
 * remove buttons are shown. A result id is delivered through the fragment result API under
 * args.requestCode and key RESULT, and then the dialog pops itself off the back stack.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreDialogFragment
import eu.tordario.prolepsis.core.widget.enabled
import eu.tordario.prolepsis.core.widget.value
import eu.tordario.prolepsis.core.widget.visible
import eu.tordario.prolepsis.databinding.DialogParticipantsBinding
import eu.tordario.prolepsis.logic.viewmodels.ParticipantsViewModel
import eu.tordario.prolepsis.ui.adapters.ParticipantAdapter
import eu.tordario.prolepsis.ui.model.ParticipantsCommand
import eu.tordario.prolepsis.ui.model.ParticipantsEvent
import eu.tordario.prolepsis.ui.model.ParticipantsState
import javax.inject.Inject

@AndroidEntryPoint(CoreDialogFragment::class)
class ParticipantsDialog : Hilt_ParticipantsDialog<ParticipantsState, ParticipantsCommand, ParticipantsEvent, ParticipantsViewModel, DialogParticipantsBinding>() {

    @Inject
    lateinit var factory: AppModule.ParticipantFactory

    private val args by navArgs<ParticipantsDialogArgs>()

    /**
     * The factory takes conversationId and allowRemove from the navigation arguments, so those
     * arguments must be readable when vm is first used.
     */
    override val vm: ParticipantsViewModel by viewModels {
        AppModule.provideFactory(factory, args.conversationId, args.allowRemove)
    }

    override val binding by lazy { DialogParticipantsBinding.inflate(layoutInflater) }

    private val list by lazy { binding.participants }

    private val error by lazy { binding.error }

    private val loading by lazy { binding.progress }

    private val retry by lazy { binding.retry }

    private val cancel by lazy { binding.cancel }

    private val remove by lazy { binding.remove }

    /**
     * A tapped row only sends SelectParticipant; the selection is not kept here but comes back
     * through state.selected and submitData.
     */
    private val adapter by lazy {
        ParticipantAdapter { vm.process(ParticipantsEvent.SelectParticipant(it)) }
    }

    override fun initView(state: Bundle?) {
        list.adapter = adapter
        // Without removal rights both buttons stay hidden, and updateState then leaves their
        // enabled flags alone.
        cancel.visible = args.allowRemove
        remove.visible = args.allowRemove
    }

    override fun setUpListeners() {
        retry.setOnClickListener { vm.process(ParticipantsEvent.Retry) }
        // BUTTON_NEGATIVE or BUTTON_POSITIVE tells the view model which button ended the dialog;
        // onCancel sends null for a back press or an outside tap.
        cancel.setOnClickListener { vm.process(ParticipantsEvent.Finished(DialogInterface.BUTTON_NEGATIVE)) }
        remove.setOnClickListener { vm.process(ParticipantsEvent.Finished(DialogInterface.BUTTON_POSITIVE)) }
    }

    override fun onCancel(dialog: DialogInterface) {
        vm.process(ParticipantsEvent.Finished(null))
    }

    override fun newCommand(command: ParticipantsCommand) {
        when (command) {
            is ParticipantsCommand.Dismiss -> findNavController().popBackStack()
            is ParticipantsCommand.DismissWithResult -> {
                // The result is set before popping so that the listener registered for requestCode
                // receives it.
                setFragmentResult(
                    args.requestCode,
                    bundleOf(RESULT to command.id)
                )
                findNavController().popBackStack()
            }
            is ParticipantsCommand.ShowError -> showError(command.error)
            else -> Unit
        }
    }

    override fun updateState(state: ParticipantsState) {
        loading.visible = state is ParticipantsState.Loading
        error.visible = state is ParticipantsState.Error
        retry.visible = state is ParticipantsState.Error
        list.visible = state is ParticipantsState.Viewing
        if (args.allowRemove) {
            // Remove needs a selection: Viewing with selected == null keeps it disabled, and
            // Loading or Error disables both buttons.
            remove.enabled = state is ParticipantsState.Viewing && state.selected != null
            cancel.enabled = state is ParticipantsState.Viewing
        }
        if (state is ParticipantsState.Error) error.value = state.message
        if (state is ParticipantsState.Viewing) adapter.submitData(state.participants, state.selected)
    }

    private fun showError(s: String) {
        error.visible = true
        error.value = s
        // This error lasts 2000 ms and is shown without a state change, so the next updateState
        // can also change its visibility.
        error.postDelayed({ error.visible = false }, 2000)
    }

    companion object {
        const val RESULT = "ParticipantsDialog_result"

        private const val TAG = "ParticipantsDialog"
    }
}
