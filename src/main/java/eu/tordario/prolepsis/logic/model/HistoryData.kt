/*
 * Holds one dated history entry used as both an exam header and a menstruation header, deriving
 * its display fields from date and status.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.data.model.HistoryType
import eu.tordario.prolepsis.data.model.Status
import eu.tordario.prolepsis.ui.model.ExamHeader
import eu.tordario.prolepsis.ui.model.MenstruationHeader
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Date

private const val DATE_FORMAT = "yyyy-MM-dd"

@Parcelize
data class HistoryData(
        override val id: Int,
        override val type: HistoryType,
        override val description: String?,
        val historyDate: Date,
        override val status: Status)
    : ExamHeader, MenstruationHeader {

    /**
     * Computed at construction and left out of the parcel, so it is rebuilt from historyDate on
     * unparcelling.
     */
    @IgnoredOnParcel
    override val date = historyDate.asString(DATE_FORMAT)

    /**
     * True only for Pending status, and likewise recomputed rather than parcelled.
     */
    @IgnoredOnParcel
    override val starting = status == Status.Pending
}
