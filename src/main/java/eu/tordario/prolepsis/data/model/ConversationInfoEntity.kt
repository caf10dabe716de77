/*
 * Holds an optional conversation title under JSON key title, null by default.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationInfoEntity(
    @Json(name = "title")
    val title: String? = null,
)
