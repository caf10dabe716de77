package eu.tordario.prolepsis.core.data

import androidx.annotation.StringRes

/**
 * Resolves string resources for classes that hold no context.
 */
interface StringResolver {
    fun getString(@StringRes id: Int): String
    fun getString(@StringRes id: Int, vararg args: Any?): String
}
