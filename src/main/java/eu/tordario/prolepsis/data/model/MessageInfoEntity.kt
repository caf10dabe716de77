/*
 * A JSON record carrying only a required integer id.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageInfoEntity(
    @field:Json(name = "id")
    val id: Int,
)
