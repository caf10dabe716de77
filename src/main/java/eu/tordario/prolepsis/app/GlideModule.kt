/*
 * Registers the app's Glide module and adds a request extension that shows a spinning circular
 * progress drawable as the placeholder while an image loads.
 */
package eu.tordario.prolepsis.app

import android.content.Context
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.module.AppGlideModule
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.widget.getAttrValue

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()

fun <T> GlideRequest<T>.withProgress(context: Context, stroke: Float = 3f, radius: Float = 20f): GlideRequest<T> {
    val circularProgressDrawable: CircularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = stroke
    circularProgressDrawable.centerRadius = radius
    /**
     * The tint is applied only when the theme resolves colorOnBackground; start() makes the
     * placeholder spin instead of standing still.
     */
    context.getAttrValue(R.attr.colorOnBackground)?.let { color -> circularProgressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP) }
    circularProgressDrawable.start()
    return placeholder(circularProgressDrawable)
}
