/*
 * Turns screen-change requests from the home screen into NavDirections objects, each pairing a
 * navigation action id with a Bundle of arguments. Callers use only the companion's factory
 * functions. Each factory returns either a private data class holding the arguments as properties,
 * or an ActionOnlyNavDirections when the action takes no arguments. Each data class writes its
 * properties into a new Bundle under fixed string keys every time arguments is read. Because the
 * classes are data classes, two directions with equal arguments compare equal.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; the companion functions are the only way
 * in.
 */
class HomeFragmentDirections private constructor() {
  /**
   * articleId defaults to -1, so showArticle() with no argument still writes an "articleId" entry,
   * holding -1.
   */
  private data class ShowArticle(
    val articleId: Int = -1
  ) : NavDirections {
    override val actionId: Int = R.id.show_article

    /**
     * This is a getter, not a stored Bundle, so each read builds a new Bundle and editing one
     * returned Bundle leaves this object unchanged.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("articleId", this.articleId)
      return result
    }
  }

  /**
   * requestCode has no default and must be given; examId falls back to 0.
   */
  private data class ShowExam(
    val requestCode: String,
    val examId: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.show_exam

    override val arguments: Bundle get() {
      val result = Bundle()
      // Keys mix snake case ("request_code") and camel case ("examId"), and a reader must use each
      // spelling exactly as written here.
      result.putString("request_code", this.requestCode)
      result.putInt("examId", this.examId)
      return result
    }
  }

  private data class ShowMenstruation(
    val requestCode: String,
    val menstruationId: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.show_menstruation

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("request_code", this.requestCode)
      result.putInt("menstruationId", this.menstruationId)
      return result
    }
  }

  /**
   * The Int properties are string resource ids taken from R.string, so a caller passes ids rather
   * than text; messageStr carries ready-made text alongside them.
   */
  private data class AskTakeTest(
    val message: Int = R.string.message_take_test,
    val positive: Int = R.string.yes,
    val negative: Int = R.string.no,
    val neutral: Int = R.string.ignore_for_now,
    val requestCode: String,
    val messageStr: String? = null,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.ask_take_test

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putInt("neutral", this.neutral)
      result.putString("request_code", this.requestCode)
      // messageStr may be null; putString still writes the key, and the value stored under it is
      // null.
      result.putString("messageStr", this.messageStr)
      result.putBoolean("cancelable", this.cancelable)
      // Bundle is Parcelable, so the payload goes in as a Parcelable
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        // A null payload is cast to Parcelable? without error and stored as a null entry under
        // "payload".
        result.putParcelable("payload", this.payload as Parcelable?)
      } else
      if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putSerializable("payload", this.payload as Serializable?)
      }
      result.putBoolean("scrolling", this.scrolling)
      return result
    }
  }

  /**
   * inputType and neutral default to 0, and text defaults to an empty string, so those keys are
   * written even when the caller gives nothing.
   */
  private data class AskNewChatName(
    val message: Int = R.string.conversation_name,
    val positive: Int = R.string.create,
    val negative: Int = R.string.cancel,
    val requestCode: String,
    val inputType: Int = 0,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val allowEmpty: Boolean = false,
    val text: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.ask_new_chat_name

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putString("request_code", this.requestCode)
      // Unlike the constructor names, the keys for inputType and allowEmpty are written in snake
      // case.
      result.putInt("input_type", this.inputType)
      result.putInt("neutral", this.neutral)
      result.putBoolean("cancelable", this.cancelable)
      result.putBoolean("allow_empty", this.allowEmpty)
      result.putString("text", this.text)
      return result
    }
  }

  /**
   * Both entries are always written: conversationId defaults to -1 and mine defaults to false.
   */
  private data class ShowMessages(
    val conversationId: Int = -1,
    val mine: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_messages

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("conversationId", this.conversationId)
      result.putBoolean("mine", this.mine)
      return result
    }
  }

  /**
   * This has the same properties as AskTakeTest but in a different order: neutral defaults to 0
   * and comes after messageStr.
   */
  private data class AskShowInvitations(
    val message: Int = R.string.message_show_invitations,
    val positive: Int = R.string.yes,
    val negative: Int = R.string.no,
    val requestCode: String,
    val messageStr: String? = null,
    val neutral: Int = 0,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.ask_show_invitations

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("message", this.message)
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putString("request_code", this.requestCode)
      result.putString("messageStr", this.messageStr)
      result.putInt("neutral", this.neutral)
      result.putBoolean("cancelable", this.cancelable)
      // Bundle is Parcelable, so the payload goes in as a Parcelable
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putParcelable("payload", this.payload as Parcelable?)
      } else
      if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putSerializable("payload", this.payload as Serializable?)
      }
      result.putBoolean("scrolling", this.scrolling)
      return result
    }
  }

  /**
   * Carries only the request code, under the same "request_code" key the other classes use.
   */
  private data class ShowInvitations(
    val requestCode: String
  ) : NavDirections {
    override val actionId: Int = R.id.show_invitations

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("request_code", this.requestCode)
      return result
    }
  }

  /**
   * positive defaults to the platform's android.R.string.ok rather than an app resource, while
   * message defaults to 0 and messageStr to null.
   */
  private data class ShowWelcome(
    val positive: Int = android.R.string.ok,
    val negative: Int = 0,
    val neutral: Int = R.string.skip_welcome,
    val requestCode: String,
    val message: Int = 0,
    val messageStr: String? = null,
    val cancelable: Boolean = true,
    val payload: Bundle? = null,
    val scrolling: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.show_welcome

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("positive", this.positive)
      result.putInt("negative", this.negative)
      result.putInt("neutral", this.neutral)
      result.putString("request_code", this.requestCode)
      result.putInt("message", this.message)
      result.putString("messageStr", this.messageStr)
      result.putBoolean("cancelable", this.cancelable)
      // Bundle is Parcelable, so the payload goes in as a Parcelable
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putParcelable("payload", this.payload as Parcelable?)
      } else
      if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        result.putSerializable("payload", this.payload as Serializable?)
      }
      result.putBoolean("scrolling", this.scrolling)
      return result
    }
  }

  /**
   * Each function is declared to return NavDirections, so callers never see the private classes.
   * The defaults here repeat the constructor defaults one for one.
   */
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, with no arguments.
     */
    fun logIn(): NavDirections = ActionOnlyNavDirections(R.id.log_in)

    fun showArticle(articleId: Int = -1): NavDirections = ShowArticle(articleId)

    fun showProfile(): NavDirections = ActionOnlyNavDirections(R.id.show_profile)

    /**
     * Omitting examId gives ShowExam(requestCode, 0), which writes examId = 0.
     */
    fun showExam(requestCode: String, examId: Int = 0): NavDirections =
        ShowExam(requestCode, examId)

    fun showMenstruation(requestCode: String, menstruationId: Int = 0): NavDirections =
        ShowMenstruation(requestCode, menstruationId)

    /**
     * Arguments are passed by position, so this list must stay in the constructor's order;
     * requestCode is fifth here.
     */
    fun askTakeTest(
      message: Int = R.string.message_take_test,
      positive: Int = R.string.yes,
      negative: Int = R.string.no,
      neutral: Int = R.string.ignore_for_now,
      requestCode: String,
      messageStr: String? = null,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections =
        AskTakeTest(message, positive, negative, neutral, requestCode, messageStr, cancelable, payload, scrolling)

    /**
     * Passed by position; requestCode is fourth and inputType fifth, matching the AskNewChatName
     * constructor.
     */
    fun askNewChatName(
      message: Int = R.string.conversation_name,
      positive: Int = R.string.create,
      negative: Int = R.string.cancel,
      requestCode: String,
      inputType: Int = 0,
      neutral: Int = 0,
      cancelable: Boolean = true,
      allowEmpty: Boolean = false,
      text: String = ""
    ): NavDirections =
        AskNewChatName(message, positive, negative, requestCode, inputType, neutral, cancelable, allowEmpty, text)

    /**
     * Like logIn, this needs only an action id.
     */
    fun updateTest(): NavDirections = ActionOnlyNavDirections(R.id.update_test)

    /**
     * showMessages() with no arguments yields conversationId -1 and mine false.
     */
    fun showMessages(conversationId: Int = -1, mine: Boolean = false): NavDirections =
        ShowMessages(conversationId, mine)

    /**
     * Here requestCode is fourth and neutral sixth, unlike askTakeTest, where neutral is fourth.
     * Callers using named arguments are unaffected by this difference, but callers passing
     * arguments by position must follow this order.
     */
    fun askShowInvitations(
      message: Int = R.string.message_show_invitations,
      positive: Int = R.string.yes,
      negative: Int = R.string.no,
      requestCode: String,
      messageStr: String? = null,
      neutral: Int = 0,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections =
        AskShowInvitations(message, positive, negative, requestCode, messageStr, neutral, cancelable, payload, scrolling)

    /**
     * requestCode is required, and it is the only argument this action carries.
     */
    fun showInvitations(requestCode: String): NavDirections = ShowInvitations(requestCode)

    /**
     * positive comes first and requestCode fourth, matching the ShowWelcome constructor; a call
     * with only requestCode writes the OK and skip-welcome ids.
     */
    fun showWelcome(
      positive: Int = android.R.string.ok,
      negative: Int = 0,
      neutral: Int = R.string.skip_welcome,
      requestCode: String,
      message: Int = 0,
      messageStr: String? = null,
      cancelable: Boolean = true,
      payload: Bundle? = null,
      scrolling: Boolean = false
    ): NavDirections =
        ShowWelcome(positive, negative, neutral, requestCode, message, messageStr, cancelable, payload, scrolling)
  }
}
