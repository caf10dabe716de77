/*
 * Sealed base type for main events, with no members of its own.
 */
package eu.tordario.prolepsis.ui.model

sealed class MainEvent
