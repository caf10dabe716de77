package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * id, info and created_at are required; unread_count, participants and is_mine fall back to their
 * defaults only when absent.
 */
@JsonClass(generateAdapter = true)
data class ConversationEntity(
    @Json(name = "id")
    val id: Int,
    @Json(name = "info")
    val info: ConversationInfoEntity,
    @Json(name = "unread_count")
    val unread: Int = 0,
    @Json(name = "participants")
    val participants: String = "",
    @Json(name = "message")
    val lastMessage: String?,
    @Json(name = "last_update")
    val update: Date?,
    @Json(name = "created_at")
    val create: Date,
    @Json(name = "sender")
    val lastUser: String?,
    @Json(name = "is_mine")
    val mine: Boolean = false
)
