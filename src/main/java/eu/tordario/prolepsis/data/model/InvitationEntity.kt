/*
 * Holds one conversation invitation read from JSON: the conversation id and info, the invited
 * user, and the sender taken from "requested_by".
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvitationEntity(
    @Json(name = "conversation_id") val conversationId: Int,
    @Json(name = "info") val info: ConversationInfoEntity,
    @Json(name = "user") val user: InvitationUserEntity,
    @Json(name = "requested_by") val sender: InvitationUserEntity,
)
