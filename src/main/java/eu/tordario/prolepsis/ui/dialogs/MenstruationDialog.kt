/*
 * Shows a bottom-sheet dialog for viewing, editing or deleting one menstruation record, run by a
 * view model built from the navigation arguments. User clicks become MenstruationEvent values
 * passed to vm.process. The view model answers with MenstruationState updates, drawn by
 * updateState, and with MenstruationCommand values, handled by newCommand. Dates are picked in a
 * DatePickerDialog, and a delete is first confirmed in a separate dialog whose answer returns as a
 * fragment result under DELETE_REQUEST. On closing, the dialog posts a boolean result under the
 * caller's request code and then pops itself off the back stack.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreBottomSheetFragment
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.widget.setEnabled as setViewEnabled
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.DialogMenstruationBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.logic.viewmodels.MenstruationViewModel
import eu.tordario.prolepsis.ui.model.MenstruationCommand
import eu.tordario.prolepsis.ui.model.MenstruationEvent
import eu.tordario.prolepsis.ui.model.MenstruationState
import javax.inject.Inject

@AndroidEntryPoint(CoreBottomSheetFragment::class)
class MenstruationDialog : Hilt_MenstruationDialog<MenstruationState, MenstruationCommand, MenstruationEvent, MenstruationViewModel, DialogMenstruationBinding>() {

    /**
     * Injected factory that, together with args.menstruationId, builds this dialog's view model.
     */
    @Inject
    lateinit var factory: AppModule.MenstruationFactory

    /**
     * Activity-scoped MainViewModel seen through FragmentParent; it outlives this dialog, so
     * errors passed to it survive the dialog closing.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()
    /**
     * The record id from the navigation arguments goes into the factory; when the caller gives no
     * id it arrives as 0.
     */
    override val vm: MenstruationViewModel by viewModels { AppModule.provideFactory(factory, args.menstruationId) }

    /**
     * Inflated lazily on first use; the control properties below all read through this binding.
     */
    override val binding: DialogMenstruationBinding by lazy { DialogMenstruationBinding.inflate(layoutInflater) }
    private val save by lazy { binding.save }
    private val delete by lazy { binding.delete }
    private val error by lazy { binding.error }
    private val start by lazy { binding.start }
    private val end by lazy { binding.end }

    private val args: MenstruationDialogArgs by navArgs()

    /**
     * Handles each command from the view model; DismissWithError hands the error to the
     * activity-scoped parent before closing, because this dialog's own error view goes away with
     * it.
     */
    override fun newCommand(command: MenstruationCommand) = when (command) {
        is MenstruationCommand.Dismiss -> finish(command.success)
        is MenstruationCommand.SelectStartDate -> selectDate(command.year, command.month, command.day, true)
        is MenstruationCommand.SelectEndDate -> selectDate(command.year, command.month, command.day, false)
        is MenstruationCommand.ShowError -> showError(command.error)
        is MenstruationCommand.ShowConfirmDialog -> findNavController().navigate(
            MenstruationDialogDirections.confirmDelete(
                requestCode = DELETE_REQUEST
            )
        )

        is MenstruationCommand.DismissWithError -> {
            parent.showError(command.error)
            finish(false)
        }

        is MenstruationCommand.HideKeyboard -> hideKeyboard()
    }


    /**
     * Dates and buttons accept input only in the Viewing state, so no event can be sent from them
     * in any other state.
     */
    override fun updateState(state: MenstruationState) {
        start.setViewEnabled(state is MenstruationState.Viewing)
        end.setViewEnabled(state is MenstruationState.Viewing)
        save.setViewEnabled(state is MenstruationState.Viewing)
        delete.setViewEnabled(state is MenstruationState.Viewing)

        // Delete is hidden while the record is new.
        delete.setVisible(!state.isNew)

        // Date fields are filled only when a Viewing state carries a record, formatted
        // year-month-day.
        if (state is MenstruationState.Viewing) {
            start.setValue(state.menstruation.start.asString("yyyy-MM-dd"))
            end.setValue(state.menstruation.end.asString("yyyy-MM-dd"))
        }
    }

    override fun setUpListeners() {
        start.setOnClickListener { vm.process(MenstruationEvent.SelectStartDate) }
        end.setOnClickListener { vm.process(MenstruationEvent.SelectEndDate) }
        delete.setOnClickListener { vm.process(MenstruationEvent.Delete) }
        save.setOnClickListener { vm.process(MenstruationEvent.Save) }

        // Receives the confirmation dialog's answer, which it sends back under DELETE_REQUEST, the
        // request code passed to it in newCommand.
        setFragmentResultListener(DELETE_REQUEST) { r, b -> deleteConfirmed(r, b) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in setUpListeners so the key stops delivering results to
        // this destroyed fragment.
        clearFragmentResultListener(DELETE_REQUEST)
    }

    private fun showError(error: String) {
        this.error.setValue(error)
        this.error.setVisible(true)
        // The error text hides itself 2000 ms after being shown.
        this.error.postDelayed({ this.error.setVisible(false) }, 2000)
    }

    /**
     * Opens a picker at the given date and sends the chosen date back as a start or end event
     * depending on isStart; months follow DatePickerDialog, which counts them from 0.
     */
    private fun selectDate(year: Int, month: Int, day: Int, isStart: Boolean) {
        DatePickerDialog(
            requireActivity(),
            { _, y, m, d ->
                if (isStart) {
                    vm.process(MenstruationEvent.StartDateSelected(y, m, d))
                } else {
                    vm.process(MenstruationEvent.EndDateSelected(y, m, d))
                }
            },
            year, month, day
        ).show()
    }

    private fun deleteConfirmed(requestKey: String, bundle: Bundle) {
        if (requestKey == DELETE_REQUEST) {
            // A result without this key counts as BUTTON_NEGATIVE, so the view model is told the
            // delete was not confirmed.
            val which = bundle.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE)
            vm.process(MenstruationEvent.DeleteConfirmed(which == DialogInterface.BUTTON_POSITIVE))
        }
    }

    private fun finish(success: Boolean) {
        // The result is set before popping, so the caller's listener on args.requestCode gets true
        // or false under RESULT.
        setFragmentResult(args.requestCode, bundleOf(RESULT to success))
        findNavController().popBackStack()
    }

    companion object {
        /**
         * TAG ends with a space, so DELETE_REQUEST is "MenstruationDialog _confirm_delete" and
         * RESULT is "MenstruationDialog _result".
         */
        private const val TAG = "MenstruationDialog "
        const val DELETE_REQUEST = TAG + "_confirm_delete"
        const val RESULT = "${TAG}_result"
    }
}
