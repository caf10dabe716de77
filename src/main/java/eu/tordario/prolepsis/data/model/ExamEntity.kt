/*
 * Holds one scheduled exam as read from JSON, mapping the schedule_date key to date; only
 * description is allowed to be null.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ExamEntity(
    @Json(name = "id")
    val id: Int,
    @Json(name = "type")
    val type: ExamType,
    @Json(name = "description")
    val description: String?,
    @Json(name = "schedule_date")
    val date: Date,
    @Json(name = "status")
    val status: Status
)
