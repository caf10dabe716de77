/*
 * Gives the navigation action that leads from the login screen to account creation.
 */
package eu.tordario.prolepsis.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R

class LoginFragmentDirections private constructor() {
    companion object {
        /**
         * Action-only directions carry no arguments, only the destination id R.id.create_account.
         */
        fun createAccount(): NavDirections = ActionOnlyNavDirections(R.id.create_account)
    }
}
