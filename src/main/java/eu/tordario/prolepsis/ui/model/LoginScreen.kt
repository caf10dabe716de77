package eu.tordario.prolepsis.ui.model

/**
 * The values typed into the login form.
 */
data class LoginScreen(
    val email: String,
    val password: String
)
