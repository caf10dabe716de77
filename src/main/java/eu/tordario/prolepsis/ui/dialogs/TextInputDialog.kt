/*
 * Shows a one-field text prompt configured from navigation arguments and hands the typed text and
 * the pressed button back to the caller as a fragment result keyed by requestCode. onCreateDialog
 * builds the field and the AlertDialog, then attaches button handlers once the dialog is shown so
 * every press goes through finished(). finished() either marks a blank entry as an error and keeps
 * the dialog open, or posts the result and pops the back stack; cancelling pops without posting
 * anything.
 */
package eu.tordario.prolepsis.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.DialogTextInputBinding

class TextInputDialog : DialogFragment() {

    private val args by navArgs<TextInputDialogArgs>()
    private lateinit var til: TextInputLayout
    private lateinit var input: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogTextInputBinding.inflate(layoutInflater)

        til = binding.root
        til.hint = getString(args.message)

        input = til.editText!!

        // Applied only on first creation, so a recreated dialog does not overwrite the field's
        // restored content with the initial text.
        if (savedInstanceState == null) input.setValue(args.text)

        // 0 is the argument default and keeps the input type from the layout.
        if (args.inputType != 0) input.inputType = args.inputType

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(editable: Editable?) {
                // Clears the error that finished() sets once the field holds non-whitespace; text
                // that is still blank leaves a shown error in place.
                if (editable?.toString()?.isBlank() == false) {
                    til.error = null
                    til.isErrorEnabled = false
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        // DialogFragment applies its own flag to the dialog it gets, so the argument goes there too.
        isCancelable = args.cancelable
        val builder = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(args.cancelable)

        if (args.positive > 0) {
            // The null listener only creates the button; the real handler is set in the show
            // listener, because a builder listener would dismiss the dialog even when validation
            // fails.
            builder.setPositiveButton(args.positive, null)
        }

        if (args.negative > 0) {
            builder.setNegativeButton(args.negative, null)
        }

        if (args.neutral > 0) {
            builder.setNeutralButton(args.neutral, null)
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(args.cancelable)
        dialog.setOnCancelListener { finished() }
        // getButton only returns the buttons after the dialog is shown, so the handlers are
        // attached here.
        dialog.setOnShowListener {
            if (args.positive > 0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { finished(DialogInterface.BUTTON_POSITIVE) }
            }
            if (args.negative > 0) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { finished(DialogInterface.BUTTON_NEGATIVE)
                }
            }
            if (args.neutral > 0) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { finished(DialogInterface.BUTTON_NEUTRAL) }
            }
        }
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_rounded)
        return dialog
    }

    /**
     * which is null when the dialog is cancelled. For example, "  " with allowEmpty false shows
     * the error and keeps the dialog open, while the same text with allowEmpty true is posted
     * under TEXT.
     */
    private fun finished(which: Int? = null) {
        val text = input.text.toString()
        if (which == DialogInterface.BUTTON_POSITIVE && args.allowEmpty.not() && text.isBlank()) {
            til.error = getString(R.string.error_empty_value)
        } else {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Only the positive button carries TEXT; the other buttons report just the
                // DialogInterface constant under RESULT.
                setFragmentResult(args.requestCode, bundleOf(RESULT to which, TEXT to text))
            } else if (which != null) {
                setFragmentResult(args.requestCode, bundleOf(RESULT to which))
            }
            findNavController().popBackStack()
        }
    }

    companion object {
        /**
         * Keys of the result bundle that the caller reads.
         */
        const val RESULT = "Result"
        const val TEXT = "Text"
    }
}
