/*
 * Holds a participant's numeric id, email and nickname, with each JSON key named explicitly.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantEntity(
    @field:Json(name = "id")
    val id: Int,
    @Json(name = "email")
    val email: String,
    @Json(name = "nickname")
    val nickname: String
)
