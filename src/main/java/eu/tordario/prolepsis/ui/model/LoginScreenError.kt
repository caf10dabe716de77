/*
 * Holds optional text for the email and password fields; both default to null.
 */
package eu.tordario.prolepsis.ui.model

data class LoginScreenError(
    val email: String? = null,
    val password: String? = null
)
