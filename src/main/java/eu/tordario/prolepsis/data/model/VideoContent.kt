package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Video metadata
 *
 * @property title video title
 * @property description video description to inform about content
 * @property language video language
 */
@JsonClass(generateAdapter = true)
data class VideoContent(
        @Json(name = "title") val title : String,
        @Json(name = "description") val description: String?,
        @Json(name = "locale") val language: String
)
