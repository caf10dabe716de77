/*
 * Moshi adapter converting ExamType to its value string and back; reading compares the input,
 * ignoring case, against each known constant in turn.
 */
package eu.tordario.prolepsis.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.tordario.prolepsis.data.model.ExamType

class ExamTypeAdapter {
    @ToJson
    fun toJson(type: ExamType): String {
        return type.value
    }

    @FromJson
    fun fromJson(string: String): ExamType {
        return when {
            string.equals(ExamType.MRI.value, true) -> ExamType.MRI
            string.equals(ExamType.Mammography.value, true) -> ExamType.Mammography
            string.equals(ExamType.UltraSound.value, true) -> ExamType.UltraSound
            string.equals(ExamType.SelfExam.value, true) -> ExamType.SelfExam
            else -> {
                // Any string matching none of the four values, empty included, aborts parsing with
                // a plain Throwable.
                throw Throwable("Error parsing json value $string for exam type")
            }
        }
    }
}
