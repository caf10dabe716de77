/*
 * Shows a questionnaire screen driven by QuestionnaireViewModel. User actions (save, answer
 * selection, retry) go to vm.process as events, and each new state switches between the working,
 * loading and error views. One-off commands leave the screen, report an error through the
 * activity-scoped parent, or open a success message destination with a request key. A result
 * arriving under that key is turned into a DismissedSuccessMessage event, and the stored result is
 * cleared in onDestroy.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.setEnabled
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.FragmentQuestionnaireBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.logic.viewmodels.QuestionnaireViewModel
import eu.tordario.prolepsis.ui.adapters.QuestionAdapter
import eu.tordario.prolepsis.ui.model.QuestionnaireCommand
import eu.tordario.prolepsis.ui.model.QuestionnaireCommand.Exit
import eu.tordario.prolepsis.ui.model.QuestionnaireCommand.ShowError
import eu.tordario.prolepsis.ui.model.QuestionnaireCommand.ShowSuccessMessage
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent.DismissedSuccessMessage
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent.Reload
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent.Save
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent.Selected
import eu.tordario.prolepsis.ui.model.QuestionnaireState
import eu.tordario.prolepsis.ui.model.QuestionnaireState.Error
import eu.tordario.prolepsis.ui.model.QuestionnaireState.Loading
import eu.tordario.prolepsis.ui.model.QuestionnaireState.Working

@AndroidEntryPoint(CoreFragment::class)
class QuestionnaireFragment : Hilt_QuestionnaireFragment<QuestionnaireState, QuestionnaireCommand, QuestionnaireEvent, QuestionnaireViewModel, FragmentQuestionnaireBinding>() {

    /**
     * Scoped to this fragment, unlike parent below, which is the activity-scoped MainViewModel
     * seen as a FragmentParent.
     */
    override val vm: QuestionnaireViewModel by viewModels<QuestionnaireViewModel>()

    /**
     * Inflated on first access, and every lazy view reference below reads from it.
     */
    override val binding: FragmentQuestionnaireBinding by lazy { FragmentQuestionnaireBinding.inflate(layoutInflater) }

    private val title: TextView by lazy { binding.title }
    private val list: RecyclerView by lazy { binding.questions }
    private val save: FloatingActionButton by lazy { binding.save }

    private val loading: FrameLayout by lazy { binding.loading.progress }
    private val error: TextView by lazy { binding.loading.error }
    private val retry: MaterialButton by lazy { binding.loading.retry }

    private val adapter by lazy { QuestionAdapter() }

    override fun initView(state: Bundle?) {
        list.adapter = adapter
    }

    override fun setUpListeners() {
        save.setOnClickListener { vm.process(Save) }

        // Each answer change arrives as question id, answer id and value, and is forwarded
        // unchanged as a Selected event.
        adapter.setOnItemSelected { questionId, answerId, value ->
            vm.process(Selected(questionId = questionId, answerId = answerId, value = value))
        }

        retry.setOnClickListener { vm.process(Reload) }

        // The key is the same requestCode handed to the success destination, so its result comes
        // back through gotResult.
        setFragmentResultListener(MESSAGE_SUCCESS_KEY) { requestKey, bundle -> gotResult(requestKey, bundle) }
    }

    override fun newCommand(command: QuestionnaireCommand) {
        when (command) {
            is Exit -> findNavController().popBackStack()
            is ShowSuccessMessage -> {
                findNavController().navigate(QuestionnaireFragmentDirections.showSuccess(requestCode = MESSAGE_SUCCESS_KEY, messageStr = command.message))
            }
            is ShowError -> parent.showError(command.error)
        }
    }

    override fun updateState(state: QuestionnaireState) {

        // Every view's visibility is set on every state so that nothing from the previous state
        // stays visible; going from Error to Working hides error and retry and shows title, list
        // and save.
        val isWorking = state is Working
        title.setVisible(isWorking)
        title.setValue(if (isWorking) (state as Working).title else null)
        list.setVisible(isWorking)
        save.setVisible(isWorking)
        // The short-circuit keeps the cast from running unless the state is Working, so save is
        // enabled only for Working with canSave true.
        save.setEnabled(isWorking && (state as Working).canSave)

        loading.setVisible(state is Loading)

        val isError = state is Error
        error.setVisible(isError)
        error.setValue(if (isError) (state as Error).error else null)
        retry.setVisible(isError)

        // Items are submitted only while working; in other states the list keeps its last items
        // but is hidden.
        if (isWorking) adapter.submitList((state as Working).items)
    }

    private fun gotResult(requestKey: String, bundle: Bundle) {
        // Only MESSAGE_SUCCESS_KEY is handled, and results under any other key are ignored.
        when (requestKey) {
            MESSAGE_SUCCESS_KEY -> {
                vm.process(DismissedSuccessMessage)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any result still stored under the key.
        clearFragmentResult(MESSAGE_SUCCESS_KEY)
    }

    private val parent: FragmentParent by activityViewModels<MainViewModel>()

    companion object {
        const val TAG = "QuestionnaireFragment"

        // Evaluates to "QuestionnaireFragment_request_code".
        private const val MESSAGE_SUCCESS_KEY = "${TAG}_request_code"
    }
}
