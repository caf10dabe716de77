/*
 * Sealed events: EmailChanged and PasswordChanged each carry a String, and the other three are
 * singleton objects with no data.
 */
package eu.tordario.prolepsis.ui.model

sealed class LoginEvent {
    data class EmailChanged(val email: String) : LoginEvent()
    data class PasswordChanged(val password: String) : LoginEvent()
    object ResetPassword : LoginEvent()
    object Login : LoginEvent()
    object CreateAccount : LoginEvent()
}
