/*
 * Holds the dialog's navigation arguments and converts them to and from a Bundle under the keys
 * request_code, conversation_id and allow_remove. toBundle writes all three. fromBundle reads them
 * back, throws IllegalArgumentException for a missing or null required value, and falls back to
 * false for allow_remove.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

data class ParticipantsDialogArgs(
    val requestCode: String,
    val conversationId: Int,
    val allowRemove: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("request_code", this.requestCode)
        __outBundle.putInt("conversation_id", this.conversationId)
        __outBundle.putBoolean("allow_remove", this.allowRemove)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): ParticipantsDialogArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            __bundle.classLoader = ParticipantsDialogArgs::class.java.classLoader
            val __requestCode : String?
            if (__bundle.containsKey("request_code")) {
                __requestCode = __bundle.getString("request_code")
                // containsKey does not rule out a stored null, so a request_code that is present
                // but null is rejected as well.
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
            }
            val __conversationId : Int
            if (__bundle.containsKey("conversation_id")) {
                // conversation_id has no default, so a missing key throws instead of getInt
                // silently giving 0.
                __conversationId = __bundle.getInt("conversation_id")
            } else {
                throw IllegalArgumentException("Required argument \"conversation_id\" is missing and does not have an android:defaultValue")
            }
            val __allowRemove : Boolean
            if (__bundle.containsKey("allow_remove")) {
                __allowRemove = __bundle.getBoolean("allow_remove")
            } else {
                // This matches the constructor default, so leaving out allow_remove gives a dialog
                // without cancel and remove buttons.
                __allowRemove = false
            }
            return ParticipantsDialogArgs(__requestCode, __conversationId, __allowRemove)
        }
    }
}
