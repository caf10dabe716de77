/*
 * Converts HistoryEntity objects to and from JSON objects with the keys id, type, description,
 * date and status. Each value goes through an adapter taken from the Moshi instance. Reading first
 * collects each field into a local variable and builds the entity only after the object ends, so a
 * missing required key fails at that point. Writing emits all five keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class HistoryEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HistoryEntity>() {
    /**
     * The order of these keys fixes the index selectName returns in fromJson. Reordering them
     * without updating the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
        "description", "date", "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val historyTypeAdapter: JsonAdapter<HistoryType> =
        moshi.adapter(HistoryType::class.java, emptySet(), "type")

    /**
     * Only description may be null. The other four fields reject a JSON null through
     * unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "date")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java,
        emptySet(), "status")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("HistoryEntity").append(')') }

    override fun fromJson(reader: JsonReader): HistoryEntity {
        var id: Int? = null
        var type: HistoryType? = null
        var description: String? = null
        var date: Date? = null
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed
            // there.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    type = historyTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                // There is no null check here, so an explicit null and an absent key both leave
                // description null.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> {
                    date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                }
                4 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field that is still null here was absent from the object. For example,
        // {"id":1} passes the id check and then throws missingProperty for type.
        return HistoryEntity(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            description = description,
            date = date ?: throw Util.missingProperty("date", "date", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HistoryEntity?) {
        // A null entity is refused here. Callers that need to write null must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        historyTypeAdapter.toJson(writer, value_.type)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("date")
        dateAdapter.toJson(writer, value_.date)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
