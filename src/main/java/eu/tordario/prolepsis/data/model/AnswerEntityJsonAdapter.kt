/*
 * Moshi adapter that reads and writes AnswerEntity field by field. Reading walks the object once,
 * matches each key against a fixed option list and builds the entity only after the closing brace,
 * so key order in the JSON does not matter.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnswerEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnswerEntity>() {
    /**
     * selectName returns the position in this list, so the order here must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
	    "content",
	    "parent_ids")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "answer")

  override fun toString(): String = "GeneratedJsonAdapter(AnswerEntity)"

  override fun fromJson(reader: JsonReader): AnswerEntity {
    var id: Int? = null
    var answer: String? = null
    var parentIds: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id fails at once, while content and parent_ids accept null.
        0 -> id = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> answer = nullableStringAdapter.fromJson(reader)
        2 -> parentIds = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id throws; absent content or parent_ids stay null.
    return AnswerEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        answer = answer,
        parentIds = parentIds
    )
  }

  /**
   * Writes all three keys for each non-null value, passing null strings to the nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value: AnswerEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.answer)
    writer.name("parent_ids")
    nullableStringAdapter.toJson(writer, value.parentIds)
    writer.endObject()
  }
}
