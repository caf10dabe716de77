/*
 * Reads and writes ConversationInfoEntity as a JSON object with an optional title. fromJson
 * records in a one-bit mask whether title was present. It then calls the plain constructor, or a
 * cached, reflectively found defaults constructor, so that an absent title takes the class's
 * default.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationInfoEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationInfoEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ConversationInfoEntity").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ConversationInfoEntity {
        var titleParsed: String? = null
        // Bit 0 stays set while title is absent, and reading the key clears it even when its value
        // is JSON null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    titleParsed = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000000000000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"title": null} leaves mask0 equal to ~1 and takes this branch with a null
        // title, while {} keeps -1 and goes to the defaults constructor.
        return if (mask0 == 0x0000000000000001.inv()) {
            ConversationInfoEntity(
                title = titleParsed
            )
        } else {
            val localConstructor: Constructor<ConversationInfoEntity> = constructorRef ?: ConversationInfoEntity::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The set bit 0 makes the constructor use the default for title instead of the passed
            // null.
            localConstructor.newInstance(
                titleParsed,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<ConversationInfoEntity>? = null

    override fun toJson(writer: JsonWriter, value_: ConversationInfoEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
