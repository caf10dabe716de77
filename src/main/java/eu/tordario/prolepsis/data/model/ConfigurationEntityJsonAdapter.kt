/*
 * Converts between JSON objects and ConfigurationEntity. It reads "id" and "name" as nullable
 * values and "content" as a required nested object handled by Moshi's ContentEntity adapter.
 * fromJson records in a bit mask which of the two defaulted properties appeared. It then calls the
 * constructor directly when both did, or otherwise the reflective defaults constructor, cached in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigurationEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigurationEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val contentEntityAdapter: JsonAdapter<ContentEntity> = moshi.adapter(
        ContentEntity::class.java, emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<ConfigurationEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ConfigurationEntity" + ")"

    override fun fromJson(reader: JsonReader): ConfigurationEntity {
        var id: Int? = null
        var name: String? = null
        var content: ContentEntity? = null
        // Bit 0 stands for id and bit 1 for name; each is cleared when its key is read, even if
        // the value is JSON null. Content has no bit, since it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // 0xfffffffe clears only bit 0; 0xfffffffd below clears only bit 1.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    content = contentEntityAdapter.fromJson(reader)
                    // Unlike id and name, an explicit null for content throws at once; an absent
                    // content is reported after the loop.
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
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
        // Example: with only "name" and "content" present, mask0 is -1 and 0xfffffffd =
        // 0xfffffffd, which differs from 0xfffffffc, so the defaults constructor runs with bit 0
        // still set and id takes its default null.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ConfigurationEntity(
                id = id,
                name = name,
                content = content ?: throw Util.missingProperty("content", "content", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ConfigurationEntity> =
                this.constructorRef ?: ConfigurationEntity::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, String::class.java, ContentEntity::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask and the trailing null fill the two extra parameters that the lookup above
            // declares after the three properties; content still throws missingProperty when it
            // never appeared.
            localConstructor.newInstance(
                id,
                name,
                content ?: throw Util.missingProperty("content", "content", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ConfigurationEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("content")
        contentEntityAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
