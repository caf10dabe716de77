/*
 * Wraps one required article under the JSON key "article".
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleWrapper (
    @Json(name = "article") val article: ArticleEntity
)
