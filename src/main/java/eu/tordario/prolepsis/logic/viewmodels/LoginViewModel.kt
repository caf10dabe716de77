/*
 * Drives the login screen. The current email and password live in a private LoginScreen: change
 * events only replace it and emit no state, while Login and ResetPassword events validate it and
 * then call the repository. A blank required field produces an Error state with a localized
 * message on that field and makes no repository call. Otherwise the work runs in viewModelScope:
 * it emits Loading, awaits the repository, and then either shows the failure message under the
 * email field or sends a one-off command. The initial Viewing state has the email prefilled from
 * repo.lastUsedEmail, or empty when that is null.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.AccountRepository
import eu.tordario.prolepsis.ui.model.LoginCommand
import eu.tordario.prolepsis.ui.model.LoginEvent
import eu.tordario.prolepsis.ui.model.LoginScreen
import eu.tordario.prolepsis.ui.model.LoginScreenError
import eu.tordario.prolepsis.ui.model.LoginState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    app: Application,
    private val repo: AccountRepository
) : CoreViewModel<LoginState, LoginCommand, LoginEvent>(app) {

    /**
     * Holds the form's latest values; each edit swaps in a new copy, so a LoginScreen already
     * passed into an emitted state keeps its own values.
     */
    private var _screen = LoginScreen(
        repo.lastUsedEmail ?: "", ""
    )

    init {
        // Set initial view state
        setViewState(LoginState.Viewing(_screen))
    }

    override fun processEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.Login -> login(_screen)
            is LoginEvent.CreateAccount -> send(LoginCommand.CreateAccount)
            is LoginEvent.ResetPassword -> resetPassword(_screen)
            is LoginEvent.EmailChanged -> {
                // Typing updates only this field and emits no new state, so the view is not
                // re-rendered on each keystroke.
                _screen = _screen.copy(email = event.email)
            }
            is LoginEvent.PasswordChanged -> {
                _screen = _screen.copy(password = event.password)
            }
        }
    }

    private fun login(screen: LoginScreen) {
        // Sent before validation, so the keyboard is hidden even when a field turns out blank.
        send(LoginCommand.HideKeyboard)

        // The email is checked first; when both fields are blank, only the email error is shown.
        if (screen.email.isBlank()) {
            setViewState(LoginState.Error(
                screen, LoginScreenError(
                    email = getString(R.string.error_empty_value_not_allowed)
                )
            ))
        } else if (screen.password.isBlank()) {
            setViewState(LoginState.Error(
                screen, LoginScreenError(
                    password = getString(R.string.error_empty_value_not_allowed)
                )
            ))
        } else {
            viewModelScope.launch {
                setViewState(LoginState.Loading)
                val result = repo.logIn(screen.email, screen.password)
                if (result is Result.Failure) {
                    setViewState(
                        LoginState.Error(screen, LoginScreenError(email = result.message))
                    )
                } else {
                    // Only a Success whose data is true gives takeTest = true; Success(false) or
                    // any other non-failure result gives false. No new view state is set on this
                    // path, so the state stays Loading.
                    val success = (result as? Result.Success)?.data == true
                    send(LoginCommand.LoginFinished(takeTest = success))
                }
            }
        }
    }

    private fun resetPassword(screen: LoginScreen) {
        send(LoginCommand.HideKeyboard)

        if (screen.email.isBlank()) {
            setViewState(LoginState.Error(
                screen, LoginScreenError(
                    email = getString(R.string.error_empty_value_not_allowed)
                )
            ))
        } else {
            viewModelScope.launch {
                setViewState(LoginState.Loading)
                val result = repo.resetPassword(screen.email)
                val newState = if (result is Result.Failure) {
                    LoginState.Error(screen, LoginScreenError(email = result.message))
                } else {
                    // The confirmation is sent before the state returns to Viewing with the same
                    // screen values.
                    send(LoginCommand.ShowMessage(R.string.reset_sent))
                    LoginState.Viewing(screen)
                }
                setViewState(newState)
            }
        }
    }
}
