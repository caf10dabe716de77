/*
 * Builds navigation directions for three actions that leave the profile screen. The class and both
 * argument-carrying types are private, so the companion's factory functions are the only way to
 * get them. Each factory call returns a new value object that holds its arguments as fields. The
 * arguments are packed into a Bundle only when the navigation library reads them, and each read
 * builds a separate Bundle.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

class ProfileFragmentDirections private constructor() {
  companion object {
    /**
     * This action carries no arguments, so the library's plain action-only directions are enough.
     */
    fun updateTest(): NavDirections = ActionOnlyNavDirections(R.id.update_test)

    /**
     * requestCode is the only required argument, and it sits second, so a caller that skips
     * negative must pass it by name; positive defaults to the platform OK string.
     */
    fun showInfo(
      negative: Int = 0,
      requestCode: String,
      message: Int = 0,
      messageStr: String? = null,
      positive: Int = android.R.string.ok,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ShowInfo(negative, requestCode, message, messageStr, positive, neutral,
        cancelable, payload, scrolling)

    /**
     * Takes the same arguments as showInfo in a different order, with positive defaulting to
     * R.string.accept and negative to the platform cancel string instead of 0.
     */
    fun showGdpr(
      positive: Int = R.string.accept,
      requestCode: String,
      message: Int = 0,
      messageStr: String? = null,
      negative: Int = android.R.string.cancel,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ShowGdpr(positive, requestCode, message, messageStr, negative, neutral,
        cancelable, payload, scrolling)
  }

  /**
   * As a data class, two ShowInfo values with equal arguments compare equal.
   */
  private data class ShowInfo(
    val negative: Int = 0,
    val requestCode: String,
    val message: Int = 0,
    val messageStr: String? = null,
    val positive: Int = android.R.string.ok,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_info

    override val arguments: Bundle
      @SuppressWarnings("unchecked")
      get() {
        val result = Bundle()
        result.putInt("negative", this.negative)
        // The value is stored under request_code rather than the property name, so the receiver
        // must read that key; messageStr keeps its property name as its key.
        result.putString("request_code", this.requestCode)
        result.putInt("message", this.message)
        result.putString("messageStr", this.messageStr)
        result.putInt("positive", this.positive)
        result.putInt("neutral", this.neutral)
        result.putBoolean("cancelable", this.cancelable)
        // Bundle implements Parcelable, so this test passes and payload is stored through
        // putParcelable; a null payload is stored as a null entry.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("payload", this.payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("payload", this.payload as Serializable?)
        }
        result.putBoolean("scrolling", this.scrolling)
        return result
      }
  }

  private data class ShowGdpr(
    val positive: Int = R.string.accept,
    val requestCode: String,
    val message: Int = 0,
    val messageStr: String? = null,
    val negative: Int = android.R.string.cancel,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_gdpr

    /**
     * Uses the same keys as ShowInfo.arguments; only the defaults and the field order differ.
     */
    override val arguments: Bundle
      @SuppressWarnings("unchecked")
      get() {
        val result = Bundle()
        result.putInt("positive", this.positive)
        result.putString("request_code", this.requestCode)
        result.putInt("message", this.message)
        result.putString("messageStr", this.messageStr)
        result.putInt("negative", this.negative)
        result.putInt("neutral", this.neutral)
        result.putBoolean("cancelable", this.cancelable)
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("payload", this.payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("payload", this.payload as Serializable?)
        }
        result.putBoolean("scrolling", this.scrolling)
        return result
      }
  }
}
