/*
 * A chat message record mapped to JSON, where sender may be null and status defaults to false when
 * is_system_message is absent.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MessageEntity(
    @field:Json(name = "nickname")
    val sender: String?,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "is_system_message")
    val status: Boolean = false,
    @field:Json(name = "last_update")
    val date: Date,
)
