/*
 * Rows of a video list: either a video header or a date separator label.
 */
package eu.tordario.prolepsis.ui.model

sealed class VideoList {
    data class Header(val video: VideoHeader): VideoList()
    data class Separator(val date: String): VideoList()
}
