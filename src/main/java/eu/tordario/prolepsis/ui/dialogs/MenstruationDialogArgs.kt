/*
 * Holds the dialog's navigation arguments, a required request code and an optional record id, and
 * converts them to and from a Bundle. The request code is stored under the key "request_code" and
 * the id under "menstruationId", and fromBundle reads back exactly what toBundle writes.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * requestCode is the fragment-result key the caller listens on; menstruationId is 0 when not
 * given.
 */
data class MenstruationDialogArgs(
    val requestCode: String,
    val menstruationId: Int = 0
) :
    NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("request_code", this.requestCode)
        result.putInt("menstruationId", this.menstruationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenstruationDialogArgs {
            bundle.setClassLoader(MenstruationDialogArgs::class.java.getClassLoader())
            val __requestCode: String?
            if (bundle.containsKey("request_code")) {
                __requestCode = bundle.getString("request_code")
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
            }
            val __menstruationId: Int
            // A missing menstruationId falls back to 0, the same as the constructor default.
            if (bundle.containsKey("menstruationId")) {
                __menstruationId = bundle.getInt("menstruationId")
            } else {
                __menstruationId = 0
            }
            return MenstruationDialogArgs(requestCode = __requestCode, menstruationId = __menstruationId)
        }
    }
}
