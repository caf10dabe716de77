/*
 * Converts QuestionnaireEntity to and from JSON for Moshi, with one delegate adapter per field:
 * id, questions and title. fromJson reads names in any order, keeps each decoded value in a local,
 * and skips unknown keys. It builds the entity only after endObject. toJson always writes the
 * three fields in the fixed order id, questions, title.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionnaireEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestionnaireEntity>() {
  /**
   * The option order fixes the indices 0, 1 and 2 that the when in fromJson handles, so reordering
   * one without the other sends values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "questions", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val listOfQuestionEntityAdapter: JsonAdapter<List<QuestionEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionEntity::class.java),
      emptySet(), "questions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(${"QuestionnaireEntity"})"

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): QuestionnaireEntity {
    // The locals start null, so after the loop a null means the key never appeared; a duplicate
    // key overwrites the earlier value, keeping the last one.
    var id: Int? = null
    var questions: List<QuestionEntity>? = null
    var title: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> questions = listOfQuestionEntityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("questions", "questions", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together these discard an unknown key and its whole value, for example "extra":[1,2],
          // and leave the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuestionnaireEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        questions = questions ?: throw Util.missingProperty("questions", "questions", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestionnaireEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("questions")
    listOfQuestionEntityAdapter.toJson(writer, value_.questions)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
