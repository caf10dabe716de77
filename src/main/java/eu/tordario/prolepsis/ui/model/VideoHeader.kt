/*
 * Parcelable contract for a video list entry, with an optional thumbnail and a viewed flag.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

import java.util.Date

interface VideoHeader: Parcelable{
    val id: Int
    val title: String
    val description: String?
    val date: Date
    val thumbnail: String?
    val viewed: Boolean
}
