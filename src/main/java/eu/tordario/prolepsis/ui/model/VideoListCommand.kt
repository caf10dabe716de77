/*
 * Sealed base type for video list commands, declared here with no subtypes.
 */
package eu.tordario.prolepsis.ui.model

sealed class VideoListCommand
