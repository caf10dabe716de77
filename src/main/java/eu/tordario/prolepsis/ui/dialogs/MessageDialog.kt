/*
 * Shows a dialog whose text, buttons and cancel behaviour come from MessageDialogArgs, and reports
 * how it closed through the fragment result API under the caller's request code. Every button
 * click and every cancel goes through finished. finished posts the button constant, or null on
 * cancel, with the payload passed through unchanged. It then pops the dialog off the navigation
 * back stack.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.DialogMessageBinding

class MessageDialog : DialogFragment(), DialogInterface.OnCancelListener {
  private val args: MessageDialogArgs by navArgs()

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val binding = DialogMessageBinding.inflate(layoutInflater)

    with(binding.root) {
      movementMethod = ScrollingMovementMethod()

      // A message resource above 0 takes precedence, and messageStr is used only when message is
      // 0. For example, confirmDelete(requestCode = rc, message = 0, messageStr = "<b>x</b>")
      // shows bold HTML text.
      if (args.message > 0) {
        setValue(getString(args.message))
      } else {
        args.messageStr?.let {
          text = HtmlCompat.fromHtml(
              it, HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
          )
        }
      }
    }

    // DialogFragment applies its own flag to the dialog it gets, so the argument goes there too.
    isCancelable = args.cancelable
    val builder = AlertDialog.Builder(context)
        .setView(binding.root)
        .setCancelable(args.cancelable)
        .setOnCancelListener(this)
        .also {
          // Each button gets a null listener here and its real listener in the show listener
          // below. A listener set through the builder dismisses the dialog by itself; this way
          // only finished closes it, through the nav controller.
          if (args.positive > 0) it.setPositiveButton(args.positive, null)
          if (args.negative > 0) it.setNegativeButton(args.negative, null)
          if (args.neutral > 0) it.setNeutralButton(args.neutral, null)
        }

    val dialog = builder.create()
        .apply {
          setCanceledOnTouchOutside(args.cancelable)
          setOnCancelListener(this@MessageDialog)
          setOnShowListener {
            if (args.positive > 0) {
              getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { finished(DialogInterface.BUTTON_POSITIVE) }
            }
            if (args.negative > 0) {
              getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { finished(DialogInterface.BUTTON_NEGATIVE) }
            }
            if (args.neutral > 0) {
              getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { finished(DialogInterface.BUTTON_NEUTRAL) }
            }
          }
        }

    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_rounded)

    return dialog
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)

    // Cancel reports null as the button, so the listener can tell a back press or outside touch
    // from a button click.
    finished(null)
  }

  private fun finished(which: Int?) {
    setFragmentResult(args.requestCode, bundleOf(RESULT to which, PAYLOAD to args.payload))
    findNavController().popBackStack()
  }

  companion object {
    private const val TAG = "MessageDialog"
    const val RESULT = "MessageDialog_result"
    const val PAYLOAD = "MessageDialog_payload"
  }
}
