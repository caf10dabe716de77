/*
 * Generic API envelope: a required success flag plus message, logged_in and a typed data payload,
 * defaulting to null, false and null.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "message")
        val message: String? = null,
        @field:Json(name = "logged_in")
        val logged_in: Boolean = false,
        @Json(name = "data")
        val data: T? = null
)
