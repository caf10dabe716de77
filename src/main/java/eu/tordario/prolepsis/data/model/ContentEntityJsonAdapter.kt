/*
 * Reads and writes ContentEntity as a JSON object with description and url keys, both through one
 * nullable-string adapter. Unknown keys are skipped on reading, and both keys are written on
 * writing.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentEntity>() {

    /**
     * selectName returns the index in this list, so its order has to match the when branches
     * below: 0 is description, 1 is url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "url")

    /**
     * The name argument is for error messages; the same adapter is reused for url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ContentEntity").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentEntity {
        // Both properties are nullable without defaults, so an absent key reads as null.
        var descriptionParsed: String? = null
        var urlParsed: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> descriptionParsed = nullableStringAdapter.fromJson(reader)
                // A JSON null and a missing key give the same result, null.
                1 -> urlParsed = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentEntity(
            description = descriptionParsed,
            url = urlParsed
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContentEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null property is written as null or left out depends on the writer's
        // serializeNulls setting.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
