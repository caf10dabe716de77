/*
 * Builds the navigation requests that the messages screen issues for its dialogs and for the
 * participant list, each one a NavDirections value whose actionId names the navigation action and
 * whose arguments carry the dialog settings. Callers use only the companion factories, which fill
 * in defaults and return the private data classes typed as the NavDirections interface. Each class
 * turns its fields into a Bundle under fixed string keys, which the receiving destination must
 * read with the same keys and types. Nothing is shared between instances, and there is no required
 * call order.
 */
package eu.tordario.prolepsis.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

@SuppressLint("RestrictedApi")
class MessagesFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal fields compare equal. requestCode has no default
   * and sits after three defaulted parameters, so callers normally pass it by name.
   */
  private data class AskParticipantEmail(
    val message: Int = R.string.message_participant_email,
    val positive: Int = R.string.add_person,
    val negative: Int = R.string.cancel,
    val requestCode: String,
    val inputType: Int = 0,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val allowEmpty: Boolean = false,
    val text: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.ask_participant_email

    /**
     * A new Bundle is built on every read of arguments, so changing the returned Bundle does not
     * affect later reads.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putString("request_code", this.requestCode)
      // inputType and neutral default to 0 and are written as they are, with no check.
      result.putInt("input_type", this.inputType)
      result.putInt("neutral", this.neutral)
      result.putBoolean("cancelable", this.cancelable)
      // allow_empty is written as a Boolean under a snake_case key, while the property uses
      // camelCase. Any renamed key must match what the receiver reads.
      result.putBoolean("allow_empty", this.allowEmpty)
      result.putString("text", this.text)
      return result
    }
  }

  /**
   * This class has the same fields and Bundle layout as ConfirmLeaveConversation. Only the default
   * message and positive strings and the action id differ.
   */
  private data class ConfirmParticipantDelete(
    val message: Int = R.string.message_confirm_remove,
    val positive: Int = R.string.remove_person,
    val requestCode: String,
    val messageStr: String? = null,
    val negative: Int = android.R.string.cancel,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.confirm_participant_delete

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putString("request_code", this.requestCode)
      // A null messageStr is still stored, as a null entry under the key, so the key is always
      // present.
      result.putString("messageStr", this.messageStr)
      result.putInt("negative", this.negative)
      result.putInt("neutral", this.neutral)
      result.putBoolean("cancelable", this.cancelable)
      // Bundle implements Parcelable, so this check passes and the payload is stored with
      // putParcelable. A null payload becomes a null entry.
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putParcelable("payload", this.payload as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putSerializable("payload", this.payload as Serializable?)
      }
      result.putBoolean("scrolling", this.scrolling)
      return result
    }
  }

  /**
   * The defaults name the leave-conversation strings, and negative defaults to the platform's
   * android.R.string.cancel rather than the app's own R.string.cancel used by AskParticipantEmail.
   */
  private data class ConfirmLeaveConversation(
    val message: Int = R.string.message_confirm_leave,
    val positive: Int = R.string.leave,
    val requestCode: String,
    val messageStr: String? = null,
    val negative: Int = android.R.string.cancel,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.confirm_leave_conversation

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putString("request_code", this.requestCode)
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

  /**
   * Only requestCode and conversationId are required. For example, showParticipants("r", 7) yields
   * request_code "r", conversation_id 7 and allow_remove false.
   */
  private data class ShowParticipants(
    val requestCode: String,
    val conversationId: Int,
    val allowRemove: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_participants

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("request_code", this.requestCode)
      result.putInt("conversation_id", this.conversationId)
      result.putBoolean("allow_remove", this.allowRemove)
      return result
    }
  }

  /**
   * Here positive comes first and message defaults to 0 with messageStr null, so a caller that
   * wants body text must pass one of them.
   */
  private data class ExitConversation(
    val positive: Int = R.string.exit_conversation,
    val requestCode: String,
    val message: Int = 0,
    val messageStr: String? = null,
    val negative: Int = android.R.string.cancel,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.exit_conversation

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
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

  /**
   * Each factory repeats its class's defaults and passes every argument positionally. A parameter
   * added to or reordered in a class must be matched here, or values land in the wrong field.
   */
  companion object {
    /**
     * askParticipantEmail(requestCode = "add") yields message_participant_email, add_person and
     * R.string.cancel, with inputType 0, cancelable true, allowEmpty false and empty text.
     */
    fun askParticipantEmail(
      message: Int = R.string.message_participant_email,
      positive: Int = R.string.add_person,
      negative: Int = R.string.cancel,
      requestCode: String,
      inputType: Int = 0,
      neutral: Int = 0,
      cancelable: Boolean = true,
      allowEmpty: Boolean = false,
      text: String = ""
    ): NavDirections = AskParticipantEmail(message, positive, negative, requestCode, inputType,
        neutral, cancelable, allowEmpty, text)

    /**
     * The payload Bundle is nested in the arguments as it is, so whatever it holds travels to the
     * dialog with the other values.
     */
    fun confirmParticipantDelete(
      message: Int = R.string.message_confirm_remove,
      positive: Int = R.string.remove_person,
      requestCode: String,
      messageStr: String? = null,
      negative: Int = android.R.string.cancel,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ConfirmParticipantDelete(message, positive, requestCode, messageStr,
        negative, neutral, cancelable, payload, scrolling)

    fun confirmLeaveConversation(
      message: Int = R.string.message_confirm_leave,
      positive: Int = R.string.leave,
      requestCode: String,
      messageStr: String? = null,
      negative: Int = android.R.string.cancel,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ConfirmLeaveConversation(message, positive, requestCode, messageStr,
        negative, neutral, cancelable, payload, scrolling)

    /**
     * The return type is NavDirections, which keeps the private class hidden from callers.
     */
    fun showParticipants(
      requestCode: String,
      conversationId: Int,
      allowRemove: Boolean = false
    ): NavDirections = ShowParticipants(requestCode, conversationId, allowRemove)

    /**
     * positive is the first parameter here, unlike confirmParticipantDelete and
     * confirmLeaveConversation where message comes first, so positional calls differ between these
     * factories.
     */
    fun exitConversation(
      positive: Int = R.string.exit_conversation,
      requestCode: String,
      message: Int = 0,
      messageStr: String? = null,
      negative: Int = android.R.string.cancel,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections = ExitConversation(positive, requestCode, message, messageStr, negative,
        neutral, cancelable, payload, scrolling)
  }
}
