/*
 * Reads and writes ConversationIdEntity as a JSON object whose only key is id, holding an integer.
 * fromJson scans every key, keeps the value of id and skips any other name along with its value,
 * while toJson writes the single key back.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConversationIdEntityJsonAdapter (
    moshi: Moshi
) : JsonAdapter<ConversationIdEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("ConversationIdEntity").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ConversationIdEntity {
        // Stays null until id is read, so an object without it fails at construction with
        // missingProperty.
        var idParsed: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An id given as JSON null fails here instead, with unexpectedNull.
                    idParsed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ConversationIdEntity(
            id = idParsed ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    /**
     * A null value throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ConversationIdEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
