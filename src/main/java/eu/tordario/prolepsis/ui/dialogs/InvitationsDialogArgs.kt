/*
 * Holds the dialog's single navigation argument, the request code, and converts it to and from a
 * Bundle under the key "request_code".
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

data class InvitationsDialogArgs(
    val requestCode: String
) : NavArgs {
    /**
     * Writes the same key that fromBundle reads, so the two calls round-trip.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("request_code", this.requestCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InvitationsDialogArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.classLoader = InvitationsDialogArgs::class.java.classLoader
            val requestCode : String?
            if (bundle.containsKey("request_code")) {
                requestCode = bundle.getString("request_code")
                if (requestCode == null) {
                    throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
            }
            return InvitationsDialogArgs(requestCode)
        }
    }
}
