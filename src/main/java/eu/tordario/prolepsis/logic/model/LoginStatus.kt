/*
 * Login states: none, logged in, or awaiting a reset.
 */
package eu.tordario.prolepsis.logic.model

enum class LoginStatus {
    None,
    LoggedIn,
    ResetPending
}
