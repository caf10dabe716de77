/*
 * Describes an article: id, text, optional view count and image, publication date and module flag.
 * Its translations are keyed by the JSON language field and default to an empty map.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ArticleEntity(
  @Json(name = "id") val id: Int,
  @Json(name = "title") val title: String,
  @Json(name = "content") val content: String,
  @Json(name = "views_count") val views: Int? = 0,
  @Json(name = "published_at") val date: Date,
  @Json(name = "image") val image: String?,
  @Json(name = "is_module") val module: Int = 0,
  @Json(name = "language") val translations: Map<String, ArticleContent> = emptyMap()
)
