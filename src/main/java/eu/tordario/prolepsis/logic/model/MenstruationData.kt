/*
 * Parcelable period record with id, start and end dates, implementing the Menstruation interface.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Menstruation
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class MenstruationData(
        override val id: Int,
        override val start: Date,
        override val end: Date)
    : Menstruation
