/*
 * Converts QuestionnaireAnswersEntity to and from JSON for Moshi. fromJson walks the object's
 * names, decodes "answers" through a list adapter obtained from Moshi at construction, and skips
 * every other key. toJson writes that single field back through the same list adapter, and the
 * field must be non-null both ways.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionnaireAnswersEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestionnaireAnswersEntity>() {
  /**
   * selectName matches against this prebuilt set, so it returns 0 for "answers" and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answers")

  private val listOfQuestionAnswerEntityAdapter: JsonAdapter<List<QuestionAnswerEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionAnswerEntity::class.java),
      emptySet(), "answers")

  override fun toString(): String = "GeneratedJsonAdapter(${"QuestionnaireAnswersEntity"})"

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): QuestionnaireAnswersEntity {
    var answers: List<QuestionAnswerEntity>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> answers = listOfQuestionAnswerEntityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("answers", "answers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, answers is still null and this throws; an explicit JSON null
    // already threw inside the loop.
    return QuestionnaireAnswersEntity(
        answers = answers ?: throw Util.missingProperty("answers", "answers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestionnaireAnswersEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answers")
    listOfQuestionAnswerEntityAdapter.toJson(writer, value_.answers)
    writer.endObject()
  }
}
