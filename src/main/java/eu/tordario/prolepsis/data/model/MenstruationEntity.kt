/*
 * Holds one period's id and its start and end dates, read from the start_date and end_date JSON
 * keys.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MenstruationEntity(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "start_date") val start: Date,
    @field:Json(name = "end_date") val end: Date,
)
