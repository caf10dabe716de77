/*
 * Runs the account-creation screen: it checks the entered form, asks for GDPR consent, then
 * creates the account through AccountRepository. UI events come in through processEvent, and every
 * event path goes through createAccount, which checks the form before doing anything else. A
 * Create event that passes the checks fetches the GDPR text from ProfileRepository and sends a
 * command to show it. An accepted GDPRResult runs the same checks again on the screen data it
 * carries, then validates the email and creates the account. Form progress and field errors are
 * published as view states, and one-off actions go out as commands through send.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.AccountRepository
import eu.tordario.prolepsis.data.repos.ProfileRepository
import eu.tordario.prolepsis.ui.model.CreateAccountCommand
import eu.tordario.prolepsis.ui.model.CreateAccountEvent
import eu.tordario.prolepsis.ui.model.CreateAccountScreen
import eu.tordario.prolepsis.ui.model.CreateAccountScreenError
import eu.tordario.prolepsis.ui.model.CreateAccountState

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    app: Application,
    private val repo: AccountRepository,
    private val cfg: ProfileRepository): CoreViewModel<CreateAccountState, CreateAccountCommand, CreateAccountEvent>(app) {

    init {
        // The first state is a form whose country is prefilled from the repository; the other
        // fields keep their CreateAccountScreen defaults.
        setViewState(CreateAccountState.Viewing(CreateAccountScreen(country = repo.currentCountry())))
    }

    override fun processEvent(event: CreateAccountEvent) {

        when (event) {
            is CreateAccountEvent.Create -> {
                createAccount(event.screen, false)
            }
            is CreateAccountEvent.GDPRResult -> {
                // A declined consent does nothing here, so the screen stays in the Viewing state
                // set after the dialog was requested.
                if (event.accepted) {
                    createAccount(event.screen, true)
                }
            }
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one field error is
     * shown at a time. For example, a blank email together with mismatched passwords reports only
     * the email.
     */
    private fun createAccount(data: CreateAccountScreen, accepted: Boolean) {
        if (data.username.isNullOrBlank()) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                username = getString(R.string.error_empty_value)
            )))
            return
        }
        if (data.email.isNullOrBlank()) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                email = getString(R.string.error_empty_value)
            )))
            return
        }
        if (data.password.isNullOrBlank()) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                password = getString(R.string.error_empty_value)
            )))
            return
        }
        if (data.verification.isNullOrBlank()) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                verification = getString(R.string.error_empty_value)
            )))
            return
        }
        // Mismatch is checked before length, so "abc" against "abd" reports a verification
        // mismatch rather than a short password.
        if (data.password != data.verification) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                verification = getString(R.string.error_passwords_do_not_match)
            )))
            return
        }

        // Compares the character count: a five-character password fails and a six-character one
        // passes.
        if (data.password.length < 6) {
            setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                password = getString(R.string.error_password_too_short)
            )))
            return
        }

        // The GDPR message must be shown and accepted before the account is created
        if (!accepted) {
            // Without consent no account call is made. Consent comes back later as a GDPRResult
            // event.
            viewModelScope.launch {
                setViewState(CreateAccountState.Loading)
                val gdprMsg = cfg.getGDPRMessage()
                if (gdprMsg != null) {
                    send(CreateAccountCommand.ShowGDPR(gdprMsg))
                } else {
                    // A null GDPR message is reported to the user with the unknown-host error
                    // text.
                    send(CreateAccountCommand.ShowError(getString(R.string.error_unknown_host)))
                }
                // Goes back to Viewing with the same data so the form stays filled in behind the
                // dialog or error.
                setViewState(CreateAccountState.Viewing(data))
            }
        } else {
            viewModelScope.launch {
                setViewState(CreateAccountState.Loading)
                // The email is only checked by the repository after consent, and a failure here
                // stops the flow before any account is created.
                val emailValid = repo.isEmailValid(data.email)
                if (!emailValid) {
                    setViewState(CreateAccountState.Error(data, CreateAccountScreenError(
                        email = getString(R.string.error_invalid_email)
                    )))
                    return@launch
                }

                when (val result = repo.createAccount(
                        data.username,
                        data.email,
                        data.password,
                        data.verification,
                        data.country)) {
                    is Result.Success -> {
                        // On success only the finish command is sent. The view state is not
                        // changed in this branch.
                        send(CreateAccountCommand.CreateAccountFinished)
                    }
                    is Result.Failure -> {
                        // The failure message is matched against localized strings to decide which
                        // field shows it. Any message that matches none of them, including
                        // unrelated errors, lands on the email field.
                        setViewState(when (result.message) {
                            getString(R.string.error_username_exists) -> {
                                CreateAccountState.Error(data, CreateAccountScreenError(
                                    username = result.message
                                ))
                            }
                            getString(R.string.error_passwords_do_not_match) -> {
                                CreateAccountState.Error(data, CreateAccountScreenError(
                                    verification = result.message
                                ))
                            }
                            getString(R.string.error_password_too_short) -> {
                                CreateAccountState.Error(data, CreateAccountScreenError(
                                    password = result.message
                                ))
                            }
                            else -> {
                                CreateAccountState.Error(data, CreateAccountScreenError(
                                    email = result.message
                                ))
                            }
                        })
                    }
                }
            }
        }
    }

}
