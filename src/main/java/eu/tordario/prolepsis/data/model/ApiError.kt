/*
 * Error body from the API: a required success flag and an optional error and message, both
 * defaulting to null.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "error")
        val error: String? = null,
        @Json(name = "message")
        val message: String? = null
)
