package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User identification
 *
 * @property id user id
 * @property email user email
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
        @Json(name = "id") val id : Int,
        @Json(name = "email") val email : String
)
