/*
 * Moshi adapter converting HistoryType to its value string and back, with reading matched
 * case-insensitively against Menstruation, MRI, Mammography, UltraSound and SelfExam.
 */
package eu.tordario.prolepsis.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.tordario.prolepsis.data.model.HistoryType

class HistoryTypeAdapter {
    @ToJson
    fun toJson(type: HistoryType): String {
        return type.value
    }

    @FromJson
    fun fromJson(string: String): HistoryType {
        return when {
            // The first branch whose value matches, ignoring case, wins.
            string.equals(HistoryType.Menstruation.value, true) -> HistoryType.Menstruation
            string.equals(HistoryType.MRI.value, true) -> HistoryType.MRI
            string.equals(HistoryType.Mammography.value, true) -> HistoryType.Mammography
            string.equals(HistoryType.UltraSound.value, true) -> HistoryType.UltraSound
            string.equals(HistoryType.SelfExam.value, true) -> HistoryType.SelfExam
            else -> {
                // Unmatched input throws a plain Throwable, stopping the whole parse.
                throw Throwable("Error parsing json value $string for exam type")
            }
        }
    }
}
