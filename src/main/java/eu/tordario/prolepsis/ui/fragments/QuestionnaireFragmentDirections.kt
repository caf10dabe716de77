/*
 * Builds the navigation action that opens the show_success destination and packs the dialog's
 * settings into a Bundle. Callers get the action from the companion factory, which hides the
 * private data class. The navigation controller then reads actionId and arguments from it. Only
 * requestCode lacks a default.
 */
package eu.tordario.prolepsis.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

class QuestionnaireFragmentDirections private constructor() {
    private data class ShowSuccess(
        val positive: Int = R.string.welcome,
        val negative: Int = 0,
        val requestCode: kotlin.String,
        val message: Int = 0,
        val messageStr: kotlin.String? = null,
        val neutral: Int = 0,
        val cancelable: Boolean = true,
        val payload: Bundle? = null,
        val scrolling: Boolean = false,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.show_success

        /**
         * Each read builds a new Bundle. The key for requestCode is "request_code", so the
         * receiving side must read that exact key.
         */
        override val arguments: Bundle
            @SuppressLint("WrongConstant")
            get() {
                val result = Bundle()
                result.putInt("positive", this.positive)
                result.putInt("negative", this.negative)
                result.putString("request_code", this.requestCode)
                result.putInt("message", this.message)
                result.putString("messageStr", this.messageStr)
                result.putInt("neutral", this.neutral)
                result.putBoolean("cancelable", this.cancelable)
                // Bundle implements Parcelable, so payload is stored with putParcelable, and a
                // null payload is stored as a null entry.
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
         * For example, showSuccess(requestCode = "x") yields positive = R.string.welcome, zero for
         * negative, message and neutral, a null messageStr and payload, cancelable true and
         * scrolling false.
         */
        fun showSuccess(
            positive: Int = R.string.welcome,
            negative: Int = 0,
            requestCode: kotlin.String,
            message: Int = 0,
            messageStr: kotlin.String? = null,
            neutral: Int = 0,
            cancelable: Boolean = true,
            payload: Bundle? = null,
            scrolling: Boolean = false,
        ): NavDirections = ShowSuccess(positive, negative, requestCode, message, messageStr, neutral,
                cancelable, payload, scrolling)
    }
}
