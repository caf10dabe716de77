/*
 * One page of an article listing, read through a Moshi-generated adapter; articles defaults to an
 * empty list when the key is absent.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleListEntity(
    @Json(name = "current_page") val currentPage: Int,
    @Json(name = "total") val total: Int,
    @Json(name = "last_page") val lastPage: Int,
    @Json(name = "per_page") val perPage: Int,
    @Json(name = "articles") val articles: List<ArticleEntity> = emptyList()
)
