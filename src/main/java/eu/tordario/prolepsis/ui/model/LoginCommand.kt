/*
 * Sealed commands; ShowMessage carries an Int id rather than text, and LoginFinished carries a
 * takeTest flag.
 */
package eu.tordario.prolepsis.ui.model

sealed class LoginCommand {
    object HideKeyboard : LoginCommand()
    data class LoginFinished(val takeTest: Boolean) : LoginCommand()
    object CreateAccount : LoginCommand()
    data class ShowMessage(val messageId: Int) : LoginCommand()
}
