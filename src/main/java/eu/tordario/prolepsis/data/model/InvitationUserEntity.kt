/*
 * Describes a user inside an invitation: the id and email are required in the JSON, while the
 * nickname may be null.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvitationUserEntity(
    @Json(name = "id") val id: Int,
    @Json(name = "email") val email: String,
    @Json(name = "nickname") val nickname: String?
)
