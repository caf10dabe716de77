/*
 * Builds the navigation action that opens the delete confirmation dialog. confirmDelete fills a
 * private ConfirmDelete value, and the navigation library reads its actionId and arguments. The
 * argument keys are the ones MessageDialogArgs.fromBundle reads.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

class MenstruationDialogDirections private constructor() {
  /**
   * The defaults differ from MessageDialogArgs: message is the delete prompt and positive is the
   * delete label. With no overrides, the dialog shows that prompt with delete and cancel buttons.
   */
  private data class ConfirmDelete(
    public val message: Int = R.string.message_menstruation_delete,
    public val positive: Int = R.string.delete,
    public val negative: Int = R.string.cancel,
    public val requestCode: String,
    public val messageStr: String? = null,
    public val neutral: Int = 0,
    public val cancelable: Boolean = true,
    public val payload: Bundle? = null,
    public val scrolling: Boolean = false,
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.confirm_delete

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putInt("message", this.message)
        result.putInt("positive", this.positive)
        result.putInt("negative", this.negative)
        result.putString("request_code", this.requestCode)
        result.putString("messageStr", this.messageStr)
        result.putInt("neutral", this.neutral)
        result.putBoolean("cancelable", this.cancelable)
        // Bundle implements Parcelable, so the payload is always written with putParcelable and
        // the Serializable branch is not reached.
        if(Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("payload", this.payload as Parcelable?)
        } else if(Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("payload", this.payload as Serializable?)
        }
        result.putBoolean("scrolling", this.scrolling)
        return result
      }
  }

  public companion object {
    /**
     * requestCode has no default. MessageDialog posts its result under it, so the caller must
     * listen with the same string.
     */
    public fun confirmDelete(
      message: Int = R.string.message_menstruation_delete,
      positive: Int = R.string.delete,
      negative: Int = R.string.cancel,
      requestCode: String,
      messageStr: String? = null,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false,
    ): NavDirections = ConfirmDelete(
        message, positive, negative, requestCode, messageStr, neutral, cancelable, payload, scrolling
      )
  }
}
