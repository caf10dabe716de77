/*
 * Converts the exam dialog's navigation arguments between a Bundle and a typed value. toBundle
 * writes request_code and examId, and fromBundle reads them back under the same keys, so the two
 * methods must keep their key strings in step.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExamDialogArgs(
    val requestCode: String,
    val examId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("request_code", this.requestCode)
        result.putInt("examId", this.examId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExamDialogArgs {
            // Sets the bundle's class loader before any value is read, so stored values resolve
            // against this app's classes.
            bundle.classLoader = ExamDialogArgs::class.java.classLoader
            val __requestCode : String?
            if (bundle.containsKey("request_code")) {
                __requestCode = bundle.getString("request_code")
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
            }
            val __examId : Int
            // A missing examId becomes 0, the same as the constructor default, so a bundle holding
            // only request_code still builds a full object.
            __examId = if (bundle.containsKey("examId")) {
                bundle.getInt("examId")
            } else {
                0
            }
            return ExamDialogArgs(__requestCode, __examId)
        }
    }
}
