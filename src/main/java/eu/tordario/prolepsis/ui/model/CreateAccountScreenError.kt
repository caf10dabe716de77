/*
 * Per-field error slots for CreateAccountScreen's text fields, all null by default; country has
 * none.
 */
package eu.tordario.prolepsis.ui.model

data class CreateAccountScreenError(
    val email: String? = null,
    val username: String? = null,
    val password: String? = null,
    val verification: String? = null
)
