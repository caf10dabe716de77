/*
 * Both account-creation events carry the whole CreateAccountScreen; GDPRResult also records
 * whether it was accepted.
 */
package eu.tordario.prolepsis.ui.model

sealed class CreateAccountEvent {
    data class Create(
        val screen: CreateAccountScreen
    ) : CreateAccountEvent()

    data class GDPRResult(
        val screen: CreateAccountScreen,
        val accepted: Boolean
    ) : CreateAccountEvent()
}
