/*
 * Holds the dialog's arguments and converts them to and from a Bundle under snake_case keys.
 * toBundle writes every field, and fromBundle reads each key back. When a key is absent,
 * fromBundle falls back to the same defaults as the constructor. It throws
 * IllegalArgumentException when request_code or message is missing, or when a string key is
 * present but null. The dialog obtains an instance through navArgs.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The dialog adds a button only for an id above 0, so a neutral value of 0 means no neutral
 * button, and passing 0 for positive or negative removes the platform OK or Cancel button.
 */
data class TextInputDialogArgs(
    val requestCode: String,
    val inputType: Int = 0,
    @StringRes val message: Int,
    @StringRes val positive: Int = android.R.string.ok,
    @StringRes val negative: Int = android.R.string.cancel,
    @StringRes val neutral: Int = 0,
    val cancelable: Boolean = true,
    val allowEmpty: Boolean = false,
    val text: String = ""
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("request_code", this.requestCode)
        __result.putInt("input_type", this.inputType)
        __result.putInt("message", this.message)
        __result.putInt("positive", this.positive)
        __result.putInt("negative", this.negative)
        __result.putInt("neutral", this.neutral)
        __result.putBoolean("cancelable", this.cancelable)
        __result.putBoolean("allow_empty", this.allowEmpty)
        __result.putString("text", this.text)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TextInputDialogArgs {
            bundle.classLoader = TextInputDialogArgs::class.java.classLoader
            val __requestCode : String?
            if (bundle.containsKey("request_code")) {
                __requestCode = bundle.getString("request_code")
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
            }
            val __inputType : Int
            if (bundle.containsKey("input_type")) {
                __inputType = bundle.getInt("input_type")
            } else {
                __inputType = 0
            }
            val __message : Int
            // getInt cannot yield null, so message needs only the presence check.
            if (bundle.containsKey("message")) {
                __message = bundle.getInt("message")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val __positive : Int
            // Absent keys get the constructor's defaults, so a bundle without "positive" and
            // "negative" still yields OK and Cancel buttons.
            if (bundle.containsKey("positive")) {
                __positive = bundle.getInt("positive")
            } else {
                __positive = android.R.string.ok
            }
            val __negative : Int
            if (bundle.containsKey("negative")) {
                __negative = bundle.getInt("negative")
            } else {
                __negative = android.R.string.cancel
            }
            val __neutral : Int
            if (bundle.containsKey("neutral")) {
                __neutral = bundle.getInt("neutral")
            } else {
                __neutral = 0
            }
            val __cancelable : Boolean
            if (bundle.containsKey("cancelable")) {
                __cancelable = bundle.getBoolean("cancelable")
            } else {
                __cancelable = true
            }
            val __allowEmpty : Boolean
            if (bundle.containsKey("allow_empty")) {
                __allowEmpty = bundle.getBoolean("allow_empty")
            } else {
                __allowEmpty = false
            }
            val __text : String?
            if (bundle.containsKey("text")) {
                __text = bundle.getString("text")
                if (__text == null) {
                    throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
                }
            } else {
                __text = ""
            }
            // Arguments are positional in constructor order; several are Int or Boolean, so
            // swapping two of them, such as __positive and __negative, would still compile.
            return TextInputDialogArgs(__requestCode, __inputType, __message, __positive, __negative, __neutral, __cancelable, __allowEmpty, __text)
        }
    }
}
