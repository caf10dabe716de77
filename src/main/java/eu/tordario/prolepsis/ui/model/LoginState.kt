/*
 * Three exclusive login states: Viewing holds the screen, Error adds field errors, and Loading
 * holds nothing.
 */
package eu.tordario.prolepsis.ui.model

sealed class LoginState {
    data class Viewing(val screen: LoginScreen) : LoginState()
    data class Error(val screen: LoginScreen, val error: LoginScreenError) : LoginState()
    object Loading : LoginState()
}
