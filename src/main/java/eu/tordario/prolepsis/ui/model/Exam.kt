/*
 * Read-only exam shape; extending Parcelable obliges implementers to write these five properties
 * into a Parcel.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

import eu.tordario.prolepsis.data.model.ExamType
import eu.tordario.prolepsis.data.model.Status

import java.util.Date

interface Exam : Parcelable {
    val date: Date
    val description: String
    val id: Int
    val status: Status
    val type: ExamType
}
