/*
 * Holds one localized article text, with the JSON key locale read into the language property.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleContent(
  @Json(name = "title") val title: String,
  @Json(name = "content") val content: String,
  @Json(name = "locale") val language: String
)
