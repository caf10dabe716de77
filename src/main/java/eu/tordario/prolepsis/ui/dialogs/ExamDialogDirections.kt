/*
 * Builds the navigation action that opens a delete confirmation dialog. confirmDelete supplies
 * defaults and returns a private ConfirmDelete value, and its arguments property writes every
 * field into a Bundle for the confirm_delete action. Callers only see NavDirections, and the
 * private constructor keeps the outer class from being instantiated.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

class ExamDialogDirections private constructor() {
    private data class ConfirmDelete(
        @IdRes
        val message: Int = R.string.message_exam_delete,
        @IdRes
        val positive: Int = R.string.delete,
        @IdRes
        val negative: Int = R.string.cancel,
        val requestCode: String,
        val messageStr: String? = null,
        @IdRes
        val neutral: Int = 0,
        val cancelable: Boolean = true,
        val payload: Bundle? = null,
        val scrolling: Boolean = false
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.confirm_delete

        /**
         * Builds a new Bundle on each read. request_code is the same key that ExamDialogArgs
         * reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("message", this.message)
                result.putInt("positive", this.positive)
                result.putInt("negative", this.negative)
                result.putString("request_code", this.requestCode)
                // A null messageStr is still stored, so the key is present with a null value.
                result.putString("messageStr", this.messageStr)
                result.putInt("neutral", this.neutral)
                result.putBoolean("cancelable", this.cancelable)
                // Bundle implements Parcelable, so this first branch is the one that runs, and a
                // null payload is stored as a null Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putParcelable("payload", this.payload as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putSerializable("payload", this.payload as Serializable?)
                }
                result.putBoolean("scrolling", this.scrolling)
                return result
            }
    }

    companion object {
        /**
         * Only requestCode has no default. For example, confirmDelete(requestCode = "x") gives
         * R.string.message_exam_delete, R.string.delete and R.string.cancel, with neutral 0,
         * cancelable true and scrolling false.
         */
        fun confirmDelete(
            @IdRes
            message: Int = R.string.message_exam_delete,
            @IdRes
            positive: Int = R.string.delete,
            @IdRes
            negative: Int = R.string.cancel,
            requestCode: String,
            messageStr: String? = null,
            @IdRes
            neutral: Int = 0,
            cancelable: Boolean = true,
            payload: Bundle? = null,
            scrolling: Boolean = false
        ): NavDirections = ConfirmDelete(message, positive, negative, requestCode, messageStr, neutral,
                cancelable, payload, scrolling)
    }
}
