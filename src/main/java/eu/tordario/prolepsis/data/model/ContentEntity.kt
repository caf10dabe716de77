package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both keys are optional and may be null.
 */
@JsonClass(generateAdapter = true)
data class ContentEntity(
    @Json(name = "description")
    val description: String?,
    @Json(name = "url")
    val url: String?
)
