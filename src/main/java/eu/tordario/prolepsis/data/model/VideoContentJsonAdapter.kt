/*
 * Converts a JSON object to and from a `VideoContent`, where `title` and `locale` are required and
 * `description` may be absent or null. `fromJson` reads keys in any order, stores `locale` into
 * `language`, and builds the object after the closing brace. `toJson` always writes all three
 * names, handing a null description to the nullable adapter rather than rejecting it.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VideoContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "locale")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Uses the same String type as `stringAdapter` but typed as nullable, so a JSON null for
     * `description` comes back as null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String = "GeneratedJsonAdapter(VideoContent)"

    override fun fromJson(reader: JsonReader): VideoContent {
        var title: String? = null
        var description: String? = null
        var language: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    // No null check here: an explicit null and an absent key both leave
                    // `description` null, and a repeated key keeps the last value.
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    language = stringAdapter.fromJson(reader)
                    if (language == null) {
                        // Errors name both the property `language` and its JSON key `locale`,
                        // because the two differ.
                        throw Util.unexpectedNull("language", "locale", reader)
                    }
                }
            }
        }
        reader.endObject()
        // `description` is passed through as is, so only `title` and `locale` can make
        // construction fail with `missingProperty`.
        return VideoContent(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                language = language ?: throw Util.missingProperty("language", "locale", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoContent?) {
        // A null `value` throws; callers that need nulls must use `nullSafe()`.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        // `language` is written back under `locale`, mirroring how `fromJson` reads it.
        writer.name("locale")
        stringAdapter.toJson(writer, value.language)
        writer.endObject()
    }
}
