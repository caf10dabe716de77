/*
 * Converts MessageListEntity to and from JSON with Moshi, mapping snake_case keys to the five
 * properties. A shared Int adapter reads the four page counters and a parameterized list adapter
 * reads "data", and each rejects a JSON null. fromJson records in a bitmask which defaulted
 * parameters were supplied. When all were, it calls the primary constructor directly; otherwise it
 * uses the Kotlin default-arguments constructor, found by reflection once and cached. toJson
 * writes all five keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MessageListEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageListEntity>() {
    /**
     * Each name's position here is the index selectName returns, so the numbered when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "current_page",
            "total",
            "last_page",
            "per_page",
            "data"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(), "currentPage"
        )

    private val listOfMessageEntityAdapter: JsonAdapter<List<MessageEntity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            MessageEntity::class.java), emptySet(), "messages")

    @Volatile
    private var constructorRef: Constructor<MessageListEntity>? = null

    override fun toString(): String =
            buildString(39) {
                append("GeneratedJsonAdapter(").append("MessageListEntity").append(')')
            }

    override fun fromJson(reader: JsonReader): MessageListEntity {
        reader.beginObject()
        // Bit n set means parameter n still needs its default, and -1 starts with every bit set.
        // Only the "data" parameter (index 4, bit 0x10) has a default, so that is the only bit
        // ever cleared.
        var mask0 = -1
        var currentPage: Int? = null
        var total: Int? = null
        var lastPage: Int? = null
        var perPage: Int? = null
        var messages: List<MessageEntity>? = null
        // A repeated key overwrites the earlier value, and unknown keys are skipped together with
        // their values.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currentPage",
                        "current_page",
                        reader
                    )
                1 ->
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "total",
                        "total",
                        reader
                    )

                2 ->
                    lastPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastPage",
                        "last_page",
                        reader
                    )

                3 ->
                    perPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "perPage",
                        "per_page",
                        reader
                    )

                4 -> {
                    messages = listOfMessageEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "messages",
                        "data",
                        reader
                    )
                    // Example: -1 is 0xffffffff, and clearing bit 0x10 gives 0xffffffef.
                    mask0 = mask0 and 0x10.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xffffffef only when "data" was read, so messages is non-null and the
        // cast holds; a missing counter still throws missingProperty.
        return if (mask0 == 0xffffffef.toInt()) {
            MessageListEntity(
                currentPage = currentPage ?: throw Util.missingProperty(
                    "currentPage",
                    "current_page",
                    reader
                ),
                total = total ?: throw Util.missingProperty("total", "total", reader),
                lastPage = lastPage ?: throw Util.missingProperty(
                    "lastPage",
                    "last_page",
                    reader
                ),
                perPage = perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                messages = messages as List<MessageEntity>
            )
        } else {
            // Reached when "data" was absent. The synthetic constructor takes the five values, the
            // mask and a marker, and uses emptyList() for the parameter whose bit is still set.
            val localConstructor: Constructor<MessageListEntity> =
                this.constructorRef ?:
                MessageListEntity::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@MessageListEntityJsonAdapter.constructorRef = this
                }
            // messages is passed as null here; the constructor ignores it because its mask bit is
            // set.
            localConstructor.newInstance(
                currentPage ?: throw Util.missingProperty(
                    "currentPage",
                    "current_page",
                    reader
                ),
                total ?: throw Util.missingProperty("total", "total", reader),
            lastPage ?: throw Util.missingProperty(
                "lastPage",
                "last_page",
                reader
            ),
            perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
            messages,
            mask0,
            null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MessageListEntity?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so "data" appears even when the list is empty, and the keys
        // come out in the same order as in options.
        writer.beginObject()
        writer.name("current_page")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("last_page")
        intAdapter.toJson(writer, value_.lastPage)
        writer.name("per_page")
        intAdapter.toJson(writer, value_.perPage)
        writer.name("data")
        listOfMessageEntityAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
