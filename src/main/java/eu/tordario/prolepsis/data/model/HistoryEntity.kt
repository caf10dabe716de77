/*
 * Holds one history record read from JSON, with an optional description and a required date read
 * from the "date" key rather than schedule_date.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class HistoryEntity(
    @Json(name = "id")
    val id: Int,
    @Json(name = "type")
    val type: HistoryType,
    @Json(name = "description")
    val description: String?,
    @Json(name = "date")
    val date: Date,
    @Json(name = "status")
    val status: Status
)
