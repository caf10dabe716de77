/*
 * Builds a navigation action that carries dialog settings to the destination bound to
 * R.id.show_gdpr. Callers get a NavDirections from the companion's showGdpr, and the private data
 * class holds the values and writes them into a Bundle whenever arguments is read.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R

class CreateAccountFragmentDirections private constructor() {
  private data class ShowGdpr(
    val positive: Int = R.string.accept,
    val negative: Int = R.string.decline,
    val requestCode: String,
    val message: Int = 0,
    val messageStr: String? = null,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_gdpr

    /**
     * Being a getter, it builds a new Bundle on every read, so editing a returned Bundle never
     * changes this object.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putString("request_code", this.requestCode)
      result.putInt("message", this.message)
      result.putString("messageStr", this.messageStr)
      result.putInt("neutral", this.neutral)
      result.putBoolean("cancelable", this.cancelable)
      result.putParcelable("payload", this.payload)
      result.putBoolean("scrolling", this.scrolling)
      return result
    }
  }

  companion object {
    /**
     * requestCode is the only parameter without a default, so every caller must pass it.
     */
    public fun showGdpr(
      positive: Int = R.string.accept,
      negative: Int = R.string.decline,
      requestCode: String,
      message: Int = 0,
      messageStr: String? = null,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ShowGdpr(positive, negative, requestCode, message, messageStr, neutral,
        cancelable, payload, scrolling)
  }
}
