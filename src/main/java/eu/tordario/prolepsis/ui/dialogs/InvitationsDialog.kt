/*
 * Shows a dialog with a list of invitations, driven by states and one-off commands from the view
 * model. Responses from the adapter, retry taps and cancelling are all sent to the view model as
 * events. Each state decides whether the progress bar, the error text with its retry button, or
 * the list is visible. A Dismiss command posts a result under the request code from the navigation
 * arguments, but only if something changed, and then pops the back stack.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.core.ui.CoreDialogFragment
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.DialogInvitationsBinding
import eu.tordario.prolepsis.logic.viewmodels.InvitationsViewModel
import eu.tordario.prolepsis.ui.adapters.InvitationAdapter
import eu.tordario.prolepsis.ui.model.InvitationsCommand
import eu.tordario.prolepsis.ui.model.InvitationsEvent
import eu.tordario.prolepsis.ui.model.InvitationsState

@AndroidEntryPoint(CoreDialogFragment::class)
class InvitationsDialog : Hilt_InvitationsDialog<InvitationsState, InvitationsCommand, InvitationsEvent, InvitationsViewModel, DialogInvitationsBinding>() {

    companion object {

        private const val TAG = "InvitationsDialog"

        /**
         * Key of the boolean set to true in the fragment result posted under the caller's request
         * code.
         */
        const val RESULT = "InvitationsDialog_result"
    }

    /**
     * Reading these arguments throws if the request code is missing or null.
     */
    private val args by navArgs<InvitationsDialogArgs>()

    override val vm: InvitationsViewModel by viewModels()

    override val binding: DialogInvitationsBinding by lazy {
        DialogInvitationsBinding.inflate(layoutInflater)
    }

    /**
     * Views are taken from the binding on first use, so they must not be read before the binding
     * exists.
     */
    private val list: RecyclerView by lazy { binding.invitations }
    private val error: TextView by lazy { binding.error }
    private val loading: ProgressBar by lazy { binding.progress }
    private val retry: MaterialButton by lazy { binding.retry }

    /**
     * Each response is sent to the view model with its invitation id.
     */
    private val adapter: InvitationAdapter by lazy {
        InvitationAdapter { id, accept ->
            vm.process(InvitationsEvent.Respond(id, accept))
        }
    }

    /**
     * Attaches the response adapter to the list, so responses reach the view model.
     */
    override fun initView(state: Bundle?) {
        with(list) {
            adapter = this@InvitationsDialog.adapter
        }
    }

    override fun setUpListeners() {
        retry.setOnClickListener {
            vm.process(InvitationsEvent.Retry)
        }
    }

    /**
     * Cancelling the dialog sends Finished to the view model, which decides what happens next.
     */
    override fun onCancel(dialog: DialogInterface) {
        vm.process(InvitationsEvent.Finished)
    }

    override fun newCommand(command: InvitationsCommand) {
        when(command) {
            is InvitationsCommand.ShowError -> showError(command.error)
            is InvitationsCommand.Dismiss -> {
                // When nothing changed, no result is posted and the caller gets nothing.
                if (command.changed) {
                    setFragmentResult(args.requestCode, bundleOf(RESULT to true))
                }
                findNavController().popBackStack()
            }
        }
    }

    override fun updateState(state: InvitationsState) {
        // Exactly one group is visible for each of Loading, Error and Viewing: for Error, the text
        // and the retry button are shown and the list and progress bar are hidden.
        loading.setVisible(state is InvitationsState.Loading)
        val isError = state is InvitationsState.Error
        error.setVisible(isError)
        retry.setVisible(isError)
        val isViewing = state is InvitationsState.Viewing
        list.setVisible(isViewing)
        // The casts cannot fail, because each one runs only after the matching type check above.
        if (isError) error.setValue((state as InvitationsState.Error).message)
        if (isViewing) adapter.submitData((state as InvitationsState.Viewing).invitations)
    }

    /**
     * Shows a one-off message on top of the current state.
     */
    private fun showError(s: String) {
        error.setVisible(true)
        error.setValue(s)
        // Hide the message again after two seconds
        error.postDelayed({ error.setVisible(false) }, 2_000)
    }
}
