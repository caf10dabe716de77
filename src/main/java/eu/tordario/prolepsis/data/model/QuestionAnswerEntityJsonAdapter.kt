/*
 * Reads and writes QuestionAnswerEntity as a JSON object keyed question_id, answer_id and value.
 * fromJson collects fields into locals by selectName index, skips unknown keys and checks presence
 * only after endObject, while toJson writes the same three keys in that order. Only the two ids
 * are required, and value may be null or absent.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuestionAnswerEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestionAnswerEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("question_id", "answer_id",
      "value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "questionId")

  /**
   * Unlike the int adapter's results, what this adapter returns is kept even when null, so a JSON
   * null and a missing value key both give value = null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the type name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("QuestionAnswerEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): QuestionAnswerEntity {
    var questionId: Int? = null
    var answerId: Int? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either id throws at once, naming both the property and the JSON key,
        // instead of waiting for the missing-property check.
        0 -> questionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
            "question_id", reader)
        1 -> answerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answerId",
            "answer_id", reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuestionAnswerEntity(
        questionId = questionId ?: throw Util.missingProperty("questionId", "question_id", reader),
        answerId = answerId ?: throw Util.missingProperty("answerId", "answer_id", reader),
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestionAnswerEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_id")
    intAdapter.toJson(writer, value_.questionId)
    writer.name("answer_id")
    intAdapter.toJson(writer, value_.answerId)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
