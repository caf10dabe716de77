/*
 * A login screen that turns user input into LoginEvent values for its LoginViewModel and renders
 * what comes back. Each text edit and button tap goes through vm.process. updateState redraws the
 * screen from the current LoginState. newCommand carries out one-time actions: handing the result
 * back with the back stack popped, opening account creation, hiding the keyboard, or showing a
 * message through the activity-scoped parent. Both text listeners are held in fields so the same
 * instances added in setUpListeners can be removed in onDestroy.
 */
package eu.tordario.prolepsis.ui.fragments

import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.TextChangeListener
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.FragmentLoginBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.LoginViewModel
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.ui.model.LoginCommand
import eu.tordario.prolepsis.ui.model.LoginEvent
import eu.tordario.prolepsis.ui.model.LoginState

/**
 * A login screen that offers login via email/password.
 */
@AndroidEntryPoint(CoreFragment::class)
class LoginFragment : Hilt_LoginFragment<LoginState, LoginCommand, LoginEvent, LoginViewModel, FragmentLoginBinding>() {

    /**
     * Typed as FragmentParent but backed by the activity's MainViewModel, so messages go to the
     * view model shared with the activity, not to this fragment's own vm.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()
    override val vm: LoginViewModel by viewModels()
    /**
     * Inflated once on first access, so every view field below reads from the same binding
     * instance.
     */
    override val binding: FragmentLoginBinding by lazy { FragmentLoginBinding.inflate(layoutInflater) }
    private val logInFrame: CardView by lazy { binding.logInFrame }
    private val email: TextInputLayout by lazy { binding.email }
    private val password: TextInputLayout by lazy { binding.password }
    private val login: MaterialButton by lazy { binding.logIn }
    private val create: MaterialButton by lazy { binding.createAccount }
    private val reset: MaterialButton by lazy { binding.passwordReset }
    private val loading: FrameLayout by lazy { binding.loading.progress }

    /**
     * Held as fields because removeTextChangedListener needs the exact instance that was added.
     */
    private val emailChangeListener = TextChangeListener { vm.process(LoginEvent.EmailChanged(it)) }
    private val passwordChangeListener = TextChangeListener { vm.process(LoginEvent.PasswordChanged(it)) }

    override fun setUpListeners() {
        login.setOnClickListener { vm.process(LoginEvent.Login) }
        reset.setOnClickListener { vm.process(LoginEvent.ResetPassword) }
        create.setOnClickListener { vm.process(LoginEvent.CreateAccount) }
        // editText is nullable: if the layout has no inner edit text, no listener is attached and
        // that field sends no events.
        email.editText?.addTextChangedListener(emailChangeListener)
        password.editText?.addTextChangedListener(passwordChangeListener)
    }

    override fun newCommand(command: LoginCommand) {
        when (command) {
            is LoginCommand.LoginFinished -> {
                // The result is set under REQUEST_KEY before popping, so the listener for that key
                // gets the bundle, where RESULT_TAKE_TEST holds command.takeTest.
                setFragmentResult(REQUEST_KEY, bundleOf(
                    RESULT_TAKE_TEST to command.takeTest
                ))
                findNavController().popBackStack()
            }
            is LoginCommand.CreateAccount -> findNavController().navigate(LoginFragmentDirections.createAccount())
            is LoginCommand.HideKeyboard -> hideKeyboard()
            is LoginCommand.ShowMessage -> parent.showMessage(getString(command.messageId))
        }
    }

    override fun updateState(state: LoginState) {
        // Only Loading shows the progress overlay and hides the form; every other state does the
        // reverse.
        val running = state is LoginState.Loading
        loading.setVisible(running)
        logInFrame.setVisible(!running)
        // Errors show only in Error state. Any other state, or an Error whose error is null, sets
        // null and clears the message.
        email.error = if (state is LoginState.Error) state.error?.email else null
        password.error = if (state is LoginState.Error) state.error?.password else null

        // Error and Viewing both write the screen's email and password back into the inputs, while
        // Loading leaves the typed text untouched.
        if (state is LoginState.Error) {
            email.editText?.setValue(state.screen.email)
            password.editText?.setValue(state.screen.password)
        } else if (state is LoginState.Viewing) {
            email.editText?.setValue(state.screen.email)
            password.editText?.setValue(state.screen.password)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener instances added in setUpListeners.
        email.editText?.removeTextChangedListener(emailChangeListener)
        password.editText?.removeTextChangedListener(passwordChangeListener)
    }

    companion object {
        /**
         * Receivers must use these exact strings to get the login result and read its takeTest
         * flag.
         */
        const val REQUEST_KEY = "LoginFragment_Request"
        const val RESULT_TAKE_TEST = "LoginFragment_Request_TAKE_TEST"
    }
}
