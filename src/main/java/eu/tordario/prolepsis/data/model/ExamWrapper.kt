/*
 * Wraps a single ExamEntity nested under a JSON object's exam key.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExamWrapper(
    @Json(name = "exam")
    val exam: ExamEntity
)
