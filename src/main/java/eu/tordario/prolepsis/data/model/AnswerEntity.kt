/*
 * JSON model of an answer: a required integer id plus nullable content and parent_ids strings,
 * read through a generated Moshi adapter.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerEntity(
        @Json(name = "id")
        val id: Int,

        @Json(name = "content")
        val answer: String?,

        @Json(name = "parent_ids")
        val parentIds: String?
)
