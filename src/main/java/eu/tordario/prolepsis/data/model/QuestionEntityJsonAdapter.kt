/*
 * Reads and writes QuestionEntity as a JSON object with keys id, content, type and answers, where
 * content maps to the question property. Each field has its own adapter, taken from the given
 * Moshi instance at construction, so the question type and the answer list are decoded by whatever
 * adapters that instance supplies. Keys may come in any order and unknown keys are skipped. All
 * four fields are required, and a null for any of them throws.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestionEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "type",
      "answers")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "question")

  private val questionTypeAdapter: JsonAdapter<QuestionType> = moshi.adapter(QuestionType::class.java,
      emptySet(), "type")

  /**
   * The list is requested as a parameterized List type so that the element type AnswerEntity
   * reaches Moshi, which a plain List class could not carry.
   */
  private val listOfAnswerEntityAdapter: JsonAdapter<List<AnswerEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnswerEntity::class.java),
      emptySet(), "answers")

  /**
   * Capacity 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QuestionEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): QuestionEntity {
    var id: Int? = null
    var question: String? = null
    var type: QuestionType? = null
    var answers: List<AnswerEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
            "content", reader)
        2 -> type = questionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        // An empty JSON array is accepted and gives an empty list. Only a null or an absent key
        // fails.
        3 -> answers = listOfAnswerEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers", "answers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuestionEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        question = question ?: throw Util.missingProperty("question", "content", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        answers = answers ?: throw Util.missingProperty("answers", "answers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestionEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    // The key written is content, not question, so that fromJson can read the output back.
    writer.name("content")
    stringAdapter.toJson(writer, value_.question)
    writer.name("type")
    questionTypeAdapter.toJson(writer, value_.type)
    writer.name("answers")
    listOfAnswerEntityAdapter.toJson(writer, value_.answers)
    writer.endObject()
  }
}
