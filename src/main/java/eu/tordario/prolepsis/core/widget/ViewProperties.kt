/*
 * Property forms of the view helpers; each setter goes through the matching setter function.
 */
package eu.tordario.prolepsis.core.widget

import android.view.MenuItem
import android.view.View
import android.widget.TextView

/**
 * Reads true only for VISIBLE, so an INVISIBLE view also reads false; setting false gives GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

var MenuItem.visible: Boolean
    get() = isVisible
    set(value) {
        setVisible(value)
    }

var View.enabled: Boolean
    get() = isEnabled
    set(value) {
        isEnabled = value
    }

var TextView.value: String?
    get() = text?.toString()
    set(value) = setValue(value)
