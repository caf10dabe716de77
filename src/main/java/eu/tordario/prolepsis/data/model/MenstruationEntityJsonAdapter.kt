/*
 * Converts MenstruationEntity to and from a JSON object with the keys id, start_date and end_date.
 * Reading walks the object once and matches each key against the options table. It hands each
 * value to the Int or Date adapter that Moshi supplies at construction, and builds the entity only
 * after endObject, once all three values are known. Writing emits the same three keys in a fixed
 * order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class MenstruationEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MenstruationEntity>() {
  /**
   * Option indexes 0, 1 and 2 follow this key order, and the branches in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "start_date", "end_date")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MenstruationEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): MenstruationEntity {
    var id: Int? = null
    var start: Date? = null
    var end: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit JSON null throws instead of
        // being stored.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> start = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start_date", reader)
        2 -> end = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end_date", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the three keys is absent from the object, this throws, so a partial object never
    // yields an entity.
    return MenstruationEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        start = start ?: throw Util.missingProperty("start", "start_date", reader),
        end = end ?: throw Util.missingProperty("end", "end_date", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MenstruationEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("start_date")
    dateAdapter.toJson(writer, value.start)
    writer.name("end_date")
    dateAdapter.toJson(writer, value.end)
    writer.endObject()
  }
}
