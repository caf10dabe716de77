package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User Entity
 */
@JsonClass(generateAdapter = true)
data class UserEntity(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "language") val language: String,
    @Json(name = "role") val role: String,
    @Json(name = "token") val token: String,
    @Json(name = "initial_test") val takenTest: Boolean = false
)
