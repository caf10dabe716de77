/*
 * Converts an ExamEntity to and from a JSON object, delegating each field to an adapter taken from
 * the Moshi instance at construction. fromJson gathers fields into nullable locals, skips unknown
 * keys, and then builds the entity, throwing if a required field is absent. toJson writes all five
 * keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ExamEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExamEntity>() {
    /**
     * The position of each name here is the index that selectName returns and that fromJson's when
     * branches match, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "type", "description", "schedule_date",
            "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val examTypeAdapter: JsonAdapter<ExamType> = moshi.adapter(ExamType::class.java,
        emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * The third argument names the Kotlin property "date", not the JSON key schedule_date.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "date")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java,
        emptySet(), "status")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("ExamEntity").append(')')
        }

    /**
     * A JSON null for any field except description throws unexpectedNull straight away, while a
     * missing field throws missingProperty once the object is closed. If a key repeats, its last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): ExamEntity {
        var id: Int? = null
        var type: ExamType? = null
        var description: String? = null
        var date: Date? = null
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("id", "id", reader)
                1 -> type = examTypeAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("type", "type", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> date = dateAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("date", "schedule_date", reader)
                4 -> status = statusAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well, or the next loop pass would read it as
                    // a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExamEntity(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            description = description,
            date = date ?: throw Util.missingProperty("date", "schedule_date",
                reader),
            status = status ?: throw Util.missingProperty("status", "status",
                reader)
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null, but a null description
     * inside the entity is still written.
     */
    override fun toJson(writer: JsonWriter, value_: ExamEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        examTypeAdapter.toJson(writer, value_.type)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        // This uses the same key that fromJson matches at index 3, so the output round-trips.
        writer.name("schedule_date")
        dateAdapter.toJson(writer, value_.date)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
