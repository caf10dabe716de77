/*
 * Holds a single integer theme value, compared by value as a data class.
 */
package eu.tordario.prolepsis.ui.model

data class MainState(val theme: Int)
