/*
 * Converts ArticleContent to and from a JSON object whose keys title, content and locale are all
 * required non-null strings, with locale mapping to the language property. fromJson keeps each
 * value in a local variable. It throws at once on an explicit null and, after the object ends, on
 * a missing key. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArticleContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArticleContent>() {
  /**
   * Indices 0 to 2 here drive the when branches in fromJson, so the list and the branches must
   * stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "locale")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String {
    // Capacity 36 is the exact length of GeneratedJsonAdapter(ArticleContent).
    val result = StringBuilder(36)
    result.append("GeneratedJsonAdapter(").append("ArticleContent").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): ArticleContent {
    var title: String? = null
    var content: String? = null
    var language: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        1 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        2 -> {
          language = stringAdapter.fromJson(reader)
          // The error names both the property, language, and the JSON key, locale.
          if (language == null) {
            throw Util.unexpectedNull("language", "locale", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArticleContent(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        language = language ?: throw Util.missingProperty("language", "locale", reader)
    )
  }

  /**
   * All three keys are always written, in the same order as the options list.
   */
  override fun toJson(writer: JsonWriter, value_: ArticleContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.language)
    writer.endObject()
  }
}
