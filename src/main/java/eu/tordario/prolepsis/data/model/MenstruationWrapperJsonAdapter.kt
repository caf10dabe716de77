/*
 * Reads and writes MenstruationWrapper as an object with one key, menstruation. Its value goes
 * through whatever adapter Moshi supplies for MenstruationEntity, which is looked up once when
 * this adapter is built. Other keys are skipped, and the wrapper is built only after the whole
 * object has been consumed.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MenstruationWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<MenstruationWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("menstruation")
  private val menstruationEntityAdapter: JsonAdapter<MenstruationEntity> =
      moshi.adapter(MenstruationEntity::class.java, emptySet(), "menstruation")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MenstruationWrapper").append(')')
    }

  override fun fromJson(reader: JsonReader): MenstruationWrapper {
    var menstruation: MenstruationEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null value throws, and a repeated key keeps the last value.
        0 -> menstruation = menstruationEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("menstruation",
            "menstruation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MenstruationWrapper(
        menstruation = menstruation ?: throw Util.missingProperty("menstruation", "menstruation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MenstruationWrapper?) {
    // Null input is refused here, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menstruation")
    menstruationEntityAdapter.toJson(writer, value.menstruation)
    writer.endObject()
  }
}
