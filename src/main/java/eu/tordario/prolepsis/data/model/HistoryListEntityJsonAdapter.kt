/*
 * Converts HistoryListEntity to and from JSON, reading five required integer paging fields and the
 * history list stored under the exam_menstruation key. Because history has a default value,
 * fromJson keeps a bitmask recording whether that key was seen. If it was, the primary constructor
 * is called directly. If not, the synthetic defaults constructor is looked up by reflection once,
 * cached, and called with the mask so that Kotlin supplies the empty list. Writing emits all six
 * keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HistoryListEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HistoryListEntity>() {
    /**
     * These indexes line up with the when branches in fromJson. Index 5 is the only one tied to a
     * bit in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_page", "total",
        "last_page", "per_page", "rating", "exam_menstruation")

    /**
     * This single Int adapter is shared by all five integer fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "currentPage")

    private val listOfHistoryEntityAdapter: JsonAdapter<List<HistoryEntity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HistoryEntity::class.java),
            emptySet(), "history")

    /**
     * Volatile makes a constructor cached by one thread visible to others. Two threads racing here
     * may both perform the lookup, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<HistoryListEntity>? = null

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("HistoryListEntity").append(')') }

    override fun fromJson(reader: JsonReader): HistoryListEntity {
        var currentPage: Int? = null
        var total: Int? = null
        var lastPage: Int? = null
        var perPage: Int? = null
        var rating: Int? = null
        var history: List<HistoryEntity>? = null
        // Each set bit marks a parameter that should still take its default value. Bit 5 (0x20)
        // stands for history, the sixth parameter, and starting at -1 sets every bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currentPage", "current_page", reader)
                }
                1 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                }
                2 -> {
                    lastPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastPage", "last_page", reader)
                }
                3 -> {
                    perPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perPage",
                        "per_page", reader)
                }
                4 -> {
                    rating = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating",
                        "rating", reader)
                }
                5 -> {
                    history = listOfHistoryEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("history",
                        "exam_menstruation", reader)
                    // Clearing bit 5 turns -1 into -33, recording that history was supplied.
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -33 means every parameter with a default was supplied, so the normal
        // constructor can be used. Only history has a default here.
        if (mask0 == -33) {
            return HistoryListEntity(
                currentPage = currentPage ?: throw Util.missingProperty("currentPage",
                    "current_page", reader),
                total = total ?: throw Util.missingProperty("total", "total", reader),
                lastPage = lastPage ?: throw Util.missingProperty("lastPage", "last_page",
                    reader),
                perPage = perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
                history = history as List<HistoryEntity>
            )
        } else {
            // Reaching this branch means history was absent. The synthetic constructor takes the
            // six properties, the int mask and a marker argument, and substitutes the default for
            // each parameter whose mask bit is set.
            @Suppress("UNCHECKED_CAST", "RedundantSamConstructor")
            val localConstructor: Constructor<HistoryListEntity> = this.constructorRef ?:
            HistoryListEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // history is passed as null, but with bit 5 still set the constructor ignores it and
            // uses emptyList(). Missing required integers still throw before the call is made.
            return localConstructor.newInstance(
                currentPage ?: throw Util.missingProperty("currentPage", "current_page",
                    reader),
                total ?: throw Util.missingProperty("total", "total", reader),
                lastPage ?: throw Util.missingProperty("lastPage", "last_page", reader),
                perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                rating ?: throw Util.missingProperty("rating", "rating", reader),
                history,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HistoryListEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_page")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("last_page")
        intAdapter.toJson(writer, value_.lastPage)
        writer.name("per_page")
        intAdapter.toJson(writer, value_.perPage)
        writer.name("rating")
        intAdapter.toJson(writer, value_.rating)
        // The list is written under exam_menstruation, the same key fromJson reads it from.
        writer.name("exam_menstruation")
        listOfHistoryEntityAdapter.toJson(writer, value_.history)
        writer.endObject()
    }
}
