/*
 * Form values for account creation; every text field defaults to null, so only country must be
 * supplied.
 */
package eu.tordario.prolepsis.ui.model

import eu.tordario.prolepsis.data.model.Country

data class CreateAccountScreen(
    val email: String? = null,
    val username: String? = null,
    val password: String? = null,
    val verification: String? = null,
    val country: Country
)
