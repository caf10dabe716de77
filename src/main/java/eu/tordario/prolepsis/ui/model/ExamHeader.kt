/*
 * Read-only, Parcelable summary of an exam entry, so it can travel in Android bundles; its date is
 * plain text.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

import eu.tordario.prolepsis.data.model.HistoryType
import eu.tordario.prolepsis.data.model.Status

interface ExamHeader : Parcelable {
    abstract val id: Int
    abstract val type: HistoryType
    abstract val description: String?
    abstract val date: String
    abstract val status: Status
}
