/*
 * Runs the sign-up form: it reads username, email, password, verification and country into a
 * CreateAccountScreen and sends it to the view model as events, then renders the states and
 * commands that come back. A Create click may be answered with ShowGDPR, which opens a dialog. The
 * dialog's answer returns as a fragment result under GDPR_REQUEST and is passed on as GDPRResult
 * with a fresh form snapshot. The result listener is registered in setUpListeners and its stored
 * result is cleared in onDestroy.
 */
package eu.tordario.prolepsis.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.data.model.Country
import eu.tordario.prolepsis.databinding.FragmentCreateAccountBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.CreateAccountViewModel
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.ui.adapters.SpinnerAdapter
import eu.tordario.prolepsis.ui.model.CreateAccountCommand
import eu.tordario.prolepsis.ui.model.CreateAccountCommand.CreateAccountFinished
import eu.tordario.prolepsis.ui.model.CreateAccountCommand.HideKeyboard
import eu.tordario.prolepsis.ui.model.CreateAccountCommand.ShowError
import eu.tordario.prolepsis.ui.model.CreateAccountCommand.ShowGDPR
import eu.tordario.prolepsis.ui.model.CreateAccountEvent
import eu.tordario.prolepsis.ui.model.CreateAccountEvent.Create
import eu.tordario.prolepsis.ui.model.CreateAccountEvent.GDPRResult
import eu.tordario.prolepsis.ui.model.CreateAccountScreen
import eu.tordario.prolepsis.ui.model.CreateAccountState

/**
 * Hilt generates Hilt_CreateAccountFragment as a subclass of CoreFragment, so this class extends
 * that generated base with the five type arguments.
 */
@AndroidEntryPoint(CoreFragment::class)
class CreateAccountFragment : Hilt_CreateAccountFragment<CreateAccountState, CreateAccountCommand, CreateAccountEvent, CreateAccountViewModel, FragmentCreateAccountBinding>() {

    companion object {
        const val TAG = "CreateAccountFragment"

        /**
         * The same key is used to open the dialog and to listen for its answer, so both must stay
         * equal.
         */
        private const val GDPR_REQUEST = "CreateAccountFragment_gdpr"
    }

    //region #### Lifecycle

    override fun setUpListeners() {
        // The form is read when the button is clicked, not when the listener is set.
        create.setOnClickListener { vm.process(Create(loadScreenData())) }
        // Every result under this key is routed to gotResult, which forwards only this key.
        setFragmentResultListener(GDPR_REQUEST, ::gotResult)
    }

    override fun newCommand(command: CreateAccountCommand) {
        when (command) {
            is CreateAccountFinished -> {
                // The message goes through the activity-scoped parent, so it is shown even though
                // this fragment is popped right after.
                parent.showMessage(getString(R.string.account_created))
                findNavController().popBackStack()
            }
            is HideKeyboard -> hideKeyboard()
            is ShowError -> parent.showError(command.error)
            is ShowGDPR -> {
                // The request code tells the dialog which key to report its result under.
                val action = CreateAccountFragmentDirections.showGdpr(
                    requestCode = GDPR_REQUEST,
                    messageStr = command.gdpr
                )
                findNavController().navigate(action)
            }
        }
    }

    override fun updateState(state: CreateAccountState) {
        // Exactly one of the form and the progress view is visible.
        createFrame.setVisible(state !is CreateAccountState.Loading)
        loading.setVisible(state is CreateAccountState.Loading)
        // Any state other than Error gives null here, which clears all four field errors.
        val error = (state as? CreateAccountState.Error)?.error
        username.error = error?.username
        email.error = error?.email
        password.error = error?.password
        verification.error = error?.verification
        (state as? CreateAccountState.Error)?.screen?.let { screen ->
            username.editText?.setValue(screen.username)
            email.editText?.setValue(screen.email)
            password.editText?.setValue(screen.password)
            verification.editText?.setValue(screen.verification)
            // When an Error state has no screen, the Viewing branch also gives null, so the fields
            // keep what the user typed.
            country.selectedItem = screen.country
        } ?: (state as? CreateAccountState.Viewing)?.screen?.let { screen ->
            username.editText?.setValue(screen.username)
            email.editText?.setValue(screen.email)
            password.editText?.setValue(screen.password)
            verification.editText?.setValue(screen.verification)
            country.selectedItem = screen.country
        }
        // Each later call takes focus, so the last field with an error keeps it. For example,
        // errors on username and password leave password focused with its text selected.
        focusIfError(username)
        focusIfError(email)
        focusIfError(password)
        focusIfError(verification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops any GDPR answer still stored under the key so it is not delivered later.
        clearFragmentResult(GDPR_REQUEST)
    }

    //endregion

    private fun focusIfError(layout: TextInputLayout) {
        // A blank error string counts as no error.
        if (!layout.error.isNullOrBlank()) {
            layout.editText?.requestFocus()
            layout.editText?.selectAll()
        }
    }

    private fun gotResult(key: String, result: Bundle) {
        when (key) {
            GDPR_REQUEST -> {
                // A missing result defaults to BUTTON_NEGATIVE, so only an explicit positive
                // button counts as consent.
                vm.process(
                    GDPRResult(
                        loadScreenData(),
                        result.getInt("MessageDialog_result", DialogInterface.BUTTON_NEGATIVE) == DialogInterface.BUTTON_POSITIVE
                    )
                )
            }
        }
    }

    /**
     * A field whose layout has no EditText yields null rather than an empty string.
     */
    private fun loadScreenData(): CreateAccountScreen {
        return CreateAccountScreen(
            email = email.editText?.text?.toString(),
            username = username.editText?.text?.toString(),
            password = password.editText?.text?.toString(),
            verification = verification.editText?.text?.toString(),
            country = country.selectedItem
        )
    }

    //region #### View

    override val vm: CreateAccountViewModel by viewModels()

    /**
     * This is scoped to the activity, so messages and errors go to a view model shared beyond this
     * fragment.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()

    /**
     * The binding is inflated once, on first access.
     */
    override val binding: FragmentCreateAccountBinding by lazy {
        FragmentCreateAccountBinding.inflate(layoutInflater)
    }
    private val createFrame: View
        get() = binding.createFrame
    private val username: TextInputLayout
        get() = binding.username
    private val email: TextInputLayout
        get() = binding.email
    private val password: TextInputLayout
        get() = binding.password
    private val verification: TextInputLayout
        get() = binding.verification
    /**
     * enumValues() is inferred as Array<Country> from the type argument. It is paired with the
     * country_entries string array for the spinner labels.
     */
    private val country: SpinnerAdapter<Country> by lazy {
        SpinnerAdapter<Country>(
            binding.country,
            enumValues(),
            R.array.country_entries
        )
    }
    private val create: MaterialButton
        get() = binding.createAccount
    /**
     * This is the progress view inside the included loading layout.
     */
    private val loading: FrameLayout
        get() = binding.loading.progress

    //endregion
}
