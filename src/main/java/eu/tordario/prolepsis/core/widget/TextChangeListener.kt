/*
 * Reduces TextWatcher to one lambda that receives the whole text after each change, with null
 * reported as an empty string; the other callbacks do nothing.
 */
package eu.tordario.prolepsis.core.widget

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(private val listener: (text: String) -> Unit) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        listener(s?.toString() ?: "")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
