/*
 * Converts ParticipantEntity to and from a JSON object with keys id, email and nickname. Reading
 * walks the object once, fills nullable locals by key index and skips unknown keys, then builds
 * the entity only after the object closes. Writing emits the three keys in a fixed order, and one
 * string adapter serves both text fields.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParticipantEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParticipantEntity>() {
  /**
   * selectName returns positions in this list, so the order must match the when branches in
   * fromJson: 0 is id, 1 is email, 2 is nickname.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "nickname")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ParticipantEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): ParticipantEntity {
    var id: Int? = null
    var email: String? = null
    var nickname: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
            "nickname", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null and fails here, and a key given twice
    // keeps its last value.
    return ParticipantEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParticipantEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.endObject()
  }
}
