/*
 * Holds MessageDialog's arguments and converts them to and from a Bundle under fixed string keys.
 * toBundle writes every field. fromBundle is used when the dialog reads its navArgs: it requires
 * request_code and fills in the constructor default for any other missing key. These keys must
 * match the ones that the directions classes write.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * A message or neutral value of 0 means none. MessageDialog shows a resource text or a neutral
 * button only when the value is above 0.
 */
data class MessageDialogArgs(
  val requestCode: String,
  val message: Int = 0,
  val messageStr: String? = null,
  val positive: Int = android.R.string.ok,
  val negative: Int = android.R.string.cancel,
  val neutral: Int = 0,
  val cancelable: Boolean = true,
  val payload: Bundle? = null,
  val scrolling: Boolean = false,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("request_code", this.requestCode)
    result.putInt("message", this.message)
    result.putString("messageStr", this.messageStr)
    result.putInt("positive", this.positive)
    result.putInt("negative", this.negative)
    result.putInt("neutral", this.neutral)
    result.putBoolean("cancelable", this.cancelable)
    // Bundle implements Parcelable, so this check always passes and the payload goes through
    // putParcelable.
    if(Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putParcelable("payload", this.payload as Parcelable?)
    } else if(Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putSerializable("payload", this.payload as Serializable?)
    }
    result.putBoolean("scrolling", this.scrolling)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MessageDialogArgs {
      // Setting the app's class loader before reading lets Parcelable values inside the bundle,
      // such as the payload, be unmarshalled.
      bundle.classLoader = MessageDialogArgs::class.java.classLoader
      val __requestCode : String?
      if (bundle.containsKey("request_code")) {
        __requestCode = bundle.getString("request_code")
        if (__requestCode == null) {
          throw IllegalArgumentException("Argument \"request_code\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"request_code\" is missing and does not have an android:defaultValue")
      }
      var __message : Int
      if (bundle.containsKey("message")) {
        __message = bundle.getInt("message")
      } else {
        __message = 0
      }
      val __messageStr : String?
      if (bundle.containsKey("messageStr")) {
        __messageStr = bundle.getString("messageStr")
      } else {
        __messageStr = null
      }
      // A missing positive or negative falls back to the platform OK and Cancel labels. Both
      // buttons therefore show unless 0 is passed explicitly.
      val __positive : Int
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
      var __neutral : Int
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
      val __payload : Bundle?
      if (bundle.containsKey("payload")) {
        // This is always true for Bundle, so the UnsupportedOperationException branch is never
        // taken.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          __payload = bundle.get("payload") as Bundle?
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __payload = null
      }
      var __scrolling : Boolean
      if (bundle.containsKey("scrolling")) {
        __scrolling = bundle.getBoolean("scrolling")
      } else {
        __scrolling = false
      }
      // Values are passed by position in constructor order. Reordering the data class parameters
      // means changing this call too.
      return MessageDialogArgs(__requestCode, __message, __messageStr, __positive, __negative,
          __neutral, __cancelable, __payload, __scrolling)
    }
  }
}
