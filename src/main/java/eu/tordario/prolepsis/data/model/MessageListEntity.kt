/*
 * Holds one page of a paged message list: the page counters from the JSON plus the messages under
 * "data", which default to an empty list when absent.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageListEntity(
    @field:Json(name = "current_page")
    val currentPage: Int,
    @field:Json(name = "total")
    val total: Int,
    @field:Json(name = "last_page")
    val lastPage: Int,
    @field:Json(name = "per_page")
    val perPage: Int,
    @field:Json(name = "data")
    val messages: List<MessageEntity> = emptyList()
)
