/*
 * Closed set of account-creation states; only Loading carries no data.
 */
package eu.tordario.prolepsis.ui.model

sealed class CreateAccountState {
    data class Viewing(
        val screen: CreateAccountScreen
    ) : CreateAccountState()

    object Loading : CreateAccountState()

    /**
     * Unlike Viewing, both fields may be null, so readers must handle either being absent.
     */
    data class Error(
        val screen: CreateAccountScreen?,
        val error: CreateAccountScreenError?
    ) : CreateAccountState()
}
