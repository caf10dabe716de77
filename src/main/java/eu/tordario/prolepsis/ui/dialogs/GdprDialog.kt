/*
 * Declares a DialogFragment whose only members are a result key and a tag constant.
 */
package eu.tordario.prolepsis.ui.dialogs

import androidx.fragment.app.DialogFragment

class GdprDialog : DialogFragment() {
    companion object {
        const val RESULT = "GdprDialog_result"

        private const val TAG = "GdprDialog"
    }
}
