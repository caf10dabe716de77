/*
 * Sealed root type for history commands, declaring no cases itself.
 */
package eu.tordario.prolepsis.ui.model

sealed class HistoryCommand
