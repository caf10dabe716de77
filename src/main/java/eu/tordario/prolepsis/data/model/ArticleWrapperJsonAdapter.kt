/*
 * Converts between ArticleWrapper and a JSON object with a single required "article" key, handing
 * the nested object to the ArticleEntity adapter from Moshi. fromJson skips any other keys and
 * fails if "article" is null or absent; toJson writes only that one key.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArticleWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("article")

    private val articleEntityAdapter: JsonAdapter<ArticleEntity> =
        moshi.adapter(ArticleEntity::class.java, emptySet(), "article")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ArticleWrapper" + ")"

    override fun fromJson(reader: JsonReader): ArticleWrapper {
        var article: ArticleEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here at once, whereas a missing key is only reported
                    // after endObject; if the key repeats, the last value wins.
                    article = articleEntityAdapter.fromJson(reader)
                    if (article == null) {
                        throw Util.unexpectedNull("article", "article", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array under the unknown key, so
                    // the reader stays positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ArticleWrapper(
            article = article ?: throw Util.missingProperty("article", "article", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ArticleWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("article")
        articleEntityAdapter.toJson(writer, value_.article)
        writer.endObject()
    }
}
