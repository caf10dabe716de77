/*
 * Parcelable chat message contract in which sender may be null but text and date may not.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

import java.util.Date

interface Message : Parcelable {
    val sender: String?
    val text: String
    val date: Date
}
