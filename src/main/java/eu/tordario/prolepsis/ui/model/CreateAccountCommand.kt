/*
 * Closed set of account-creation commands; ShowError and ShowGDPR carry text and compare by value,
 * while the others are singletons.
 */
package eu.tordario.prolepsis.ui.model

sealed class CreateAccountCommand {
    object HideKeyboard : CreateAccountCommand()
    object CreateAccountFinished : CreateAccountCommand()
    data class ShowError(
        val error: String
    ) : CreateAccountCommand()

    data class ShowGDPR(
        val gdpr: String
    ) : CreateAccountCommand()
}
