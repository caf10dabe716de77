package eu.tordario.prolepsis.core.widget

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

// The functions here have property twins in ViewProperties.kt; a separate file keeps their JVM
// names apart.

/**
 * Hidden views are GONE, so they take no space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * Null clears the text. The text is only set when it changes, so a text watcher that feeds the
 * same value back does not loop and the cursor stays in place.
 */
fun TextView.setValue(value: String?) {
    if (text?.toString() != (value ?: "")) text = value
}

fun TextView.setRes(@StringRes id: Int) {
    setText(id)
}

/**
 * An indefinite snackbar gets an OK action to dismiss it.
 */
fun View.showSnackBar(message: String, duration: Int) {
    val bar = Snackbar.make(this, message, duration)
    if (duration == Snackbar.LENGTH_INDEFINITE) bar.setAction(android.R.string.ok) { bar.dismiss() }
    bar.show()
}

/**
 * The resolved value of a theme attribute (a colour for colour attributes), or null when the
 * theme does not define it.
 */
fun Context.getAttrValue(@AttrRes attr: Int): Int? {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) value.data else null
}
