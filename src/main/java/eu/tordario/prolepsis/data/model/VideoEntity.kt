/*
 * Moshi model of one video read from JSON, mapping snake_case keys to Kotlin names; an absent
 * views_count or language key falls back to 0 or an empty map.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class VideoEntity(

    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "views_count") val views: Int? = 0,
    @Json(name = "published_at") val date: Date,
    @Json(name = "path") val path: String,
    @Json(name = "language") val translations: Map<String, VideoContent> = emptyMap()

)
