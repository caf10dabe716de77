/*
 * Converts MessageInfoEntity to and from a JSON object with a single "id" key, passing the integer
 * itself to Moshi's Int adapter. fromJson skips any other keys, and both a JSON null and a missing
 * id raise an error, so every result carries an id. toJson writes the id back and refuses a null
 * value.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageInfoEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageInfoEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("MessageInfoEntity").append(')')
        }

    override fun fromJson(reader: JsonReader): MessageInfoEntity {
        reader.beginObject()
        var id: Int? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "id" and -1 for any other name; if "id" appears more than
            // once, the last value read is the one kept.
            when (reader.selectName(this.options)) {
                0 ->
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageInfoEntity(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MessageInfoEntity?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
