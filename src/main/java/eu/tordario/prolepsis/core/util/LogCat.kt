package eu.tordario.prolepsis.core.util

import android.util.Log

/**
 * Debug logging; nothing is built or written until [enable] turns it on.
 */
object LogCat {

    private var enabled = false
    private var tag = "LogCat"

    fun enable(enabled: Boolean, tag: String) {
        this.enabled = enabled
        this.tag = tag
    }

    fun log(tag: String? = null, message: () -> String) {
        if (enabled) Log.d(tag ?: this.tag, message())
    }
}
