/*
 * Parcelable contract for a playable video: id, type, title, optional description, date and path.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

import eu.tordario.prolepsis.logic.model.VideoType

import java.util.Date

interface Video: Parcelable {
    val id: Int
    val videoType: VideoType
    val title: String
    val description: String?
    val date: Date
    val path: String
}
