/*
 * A bottom-sheet form for viewing, editing and deleting one exam, run by an ExamViewModel created
 * for the examId in the navigation arguments. User input becomes ExamEvent objects passed to
 * vm.process. The view model answers in two ways: with ExamState, which updateState draws, and
 * with one-off ExamCommand values, which newCommand carries out. A delete first goes through a
 * confirmation dialog, whose answer comes back as a fragment result under DELETE_REQUEST. Closing
 * the dialog posts a success flag under RESULT_SUCCESS to the caller's requestCode and pops this
 * dialog from the navigation stack.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.ui.CoreBottomSheetFragment
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.widget.TextChangeListener
import eu.tordario.prolepsis.core.widget.enabled
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.core.widget.value
import eu.tordario.prolepsis.data.model.ExamType
import eu.tordario.prolepsis.data.model.Status
import eu.tordario.prolepsis.databinding.DialogExamBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.ExamViewModel
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.ui.adapters.SpinnerAdapter
import eu.tordario.prolepsis.ui.model.ExamCommand
import eu.tordario.prolepsis.ui.model.ExamEvent
import eu.tordario.prolepsis.ui.model.ExamState
import javax.inject.Inject

@AndroidEntryPoint(CoreBottomSheetFragment::class)
class ExamDialog : Hilt_ExamDialog<ExamState, ExamCommand, ExamEvent, ExamViewModel, DialogExamBinding>() {

    @Inject lateinit var factory: AppModule.ExamFactory

    private val args by navArgs<ExamDialogArgs>()
    /**
     * The activity-scoped MainViewModel is seen here only through FragmentParent, so an error
     * shown through it can stay on screen after this dialog is gone.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()
    /**
     * The factory receives args.examId, so the view model is created for that one exam.
     */
    override val vm by viewModels<ExamViewModel> { AppModule.provideFactory(factory, args.examId) }

    override val binding by lazy { DialogExamBinding.inflate(layoutInflater) }
    private val save by lazy { binding.save }
    private val delete by lazy { binding.delete }
    private val error by lazy { binding.error }
    private val date by lazy { binding.date }
    private val description by lazy { binding.description }
    private val type by lazy { SpinnerAdapter(binding.type, ExamType.values(), R.array.exam_entries) }
    private val status by lazy { SpinnerAdapter(binding.status, Status.values(), R.array.status_entries) }

    /**
     * A single watcher instance is kept so that onDestroy removes exactly the listener that
     * setUpListeners added.
     */
    private val descriptionWatcher = TextChangeListener { vm.process(ExamEvent.UpdateDescription(it)) }

    // View
    override fun newCommand(command: ExamCommand) {
        when (command) {
            is ExamCommand.Dismiss             -> finish(success = true)
            is ExamCommand.DismissWithError    -> dismissWithError(command.error)
            is ExamCommand.ShowError           -> showError(command.error)
            is ExamCommand.SelectDate          -> selectDate(command.year, command.month, command.day)
            is ExamCommand.ShowConfirmDialog   -> showConfirm()
            ExamCommand.HideKeyboard           -> hideKeyboard()
        }
    }

    override fun updateState(state: ExamState) {
        // Every control is enabled only in the Viewing state and locked in any other state, while
        // the delete button's visibility depends only on isNew.
        val viewing = state is ExamState.Viewing
        type.enabled = viewing
        status.enabled = viewing
        date.enabled = viewing
        description.editText?.enabled = viewing
        save.enabled = viewing
        delete.enabled = viewing
        delete.setVisible(!state.isNew)

        if (viewing) {
            // The fields are rewritten from the exam each time a Viewing state arrives, with the
            // date shown as text in yyyy-MM-dd form.
            with(state as ExamState.Viewing) {
                type.selectedItem = exam.type
                status.selectedItem = exam.status
                date.value = exam.date.asString("yyyy-MM-dd")
                description.editText?.value = exam.description
            }
        }
    }

    override fun setUpListeners() {
        description.editText?.addTextChangedListener(descriptionWatcher)
        type.setOnSelectionListener { vm.process(ExamEvent.TypeSelected(it)) }
        status.setOnSelectionListener { vm.process(ExamEvent.StatusSet(it)) }
        date.setOnClickListener { vm.process(ExamEvent.SelectDate) }
        delete.setOnClickListener { vm.process(ExamEvent.Delete) }
        save.setOnClickListener { vm.process(ExamEvent.Save) }
        // Message dialogs
        setFragmentResultListener(DELETE_REQUEST, ::deleteConfirmed)
    }

    override fun onDestroy() {
        super.onDestroy()
        description.editText?.removeTextChangedListener(descriptionWatcher)
        clearFragmentResultListener(DELETE_REQUEST)
    }

    private fun deleteConfirmed(request: String, bundle: Bundle) {
        // This guard repeats the key the listener was registered with, so only DELETE_REQUEST
        // results are processed.
        if (request == DELETE_REQUEST) {
            // The fallback BUTTON_NEGATIVE never equals BUTTON_POSITIVE, so a result bundle without
            // the key counts as "not confirmed" rather than as a delete.
            val result = bundle.getInt("MessageDialog_result", BUTTON_NEGATIVE) == BUTTON_POSITIVE
            vm.process(ExamEvent.DeleteConfirmed(result))
        }
    }

    private fun showConfirm() = findNavController().navigate(
        ExamDialogDirections.confirmDelete(requestCode = DELETE_REQUEST)
    )

    private fun showError(message: String) {
        error.value = message
        error.setVisible(true)
        // The banner hides itself 2000 ms after each call.
        error.postDelayed({ error.setVisible(false) }, 2000)
    }

    private fun selectDate(year: Int, month: Int, day: Int) {
        // The picker's year, month and day go to the view model unchanged, so SelectDate must use
        // the same month convention as DatePickerDialog, which counts months from zero.
        DatePickerDialog(requireActivity(), { _, y, m, d -> vm.process(ExamEvent.DateSelected(y, m, d)) }, year, month, day).show()
    }

    private fun dismissWithError(error: String) {
        // The error goes to the parent before finish, because this dialog's own error view leaves
        // the screen when it is popped.
        parent.showError(error)
        finish(false)
    }

    private fun finish(success: Boolean) {
        // The caller reads RESULT_SUCCESS under its own requestCode. Dismiss sends true and
        // DismissWithError sends false.
        setFragmentResult(args.requestCode, bundleOf(RESULT_SUCCESS to success))
        findNavController().popBackStack()
    }

    companion object {
        private const val TAG = "ExamDialog"
        /**
         * Both keys are prefixed with TAG so they stay apart from other request and result keys.
         */
        const val DELETE_REQUEST = "${TAG}_confirm_delete"
        const val RESULT_SUCCESS = "${TAG}_success"
    }
}
