/*
 * Replaces the default link click on a TextView. On finger-up it finds the URLSpan under the
 * touch, passes its URL to the listener and skips super, so the link is not opened.
 */
package eu.tordario.prolepsis.core.widget

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class HandledLinkMovementMethod(private val listener: (url: String) -> Unit) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP)
            return super.onTouchEvent(widget, buffer, event);

        val x: Int = event.x.toInt()
        val y: Int = event.y.toInt()

        // Shifts the touch point into layout coordinates by removing padding and adding scroll;
        // for example, x 120 with padding 16 and scrollX 0 gives 104.
        val tx: Int = x - widget.totalPaddingLeft
        val ty: Int = y - widget.totalPaddingTop

        val sx: Int = tx + widget.scrollX;
        val sy: Int = ty + widget.scrollY;

        val layout: Layout = widget.layout
        val line: Int = layout.getLineForVertical(sy)
        val off: Int = layout.getOffsetForHorizontal(line, sx.toFloat())

        val link = buffer.getSpans(off, off, URLSpan::class.java)
        if (link.isNotEmpty())
            listener(link[0].url)

        return true;
    }

}
