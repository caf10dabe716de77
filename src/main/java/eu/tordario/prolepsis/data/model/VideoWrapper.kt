package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wraps a single video object that the JSON nests under the "video" key.
@JsonClass(generateAdapter = true)
data class VideoWrapper(
    @Json(name = "video")
    val video: VideoEntity
)
