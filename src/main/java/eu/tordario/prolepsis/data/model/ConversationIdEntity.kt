/*
 * Holds a conversation's integer id under the JSON key id.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationIdEntity(
    @Json(name = "id")
    val id: Int
)
