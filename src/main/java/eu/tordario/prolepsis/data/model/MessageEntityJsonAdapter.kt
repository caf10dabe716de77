/*
 * Reads and writes MessageEntity as a JSON object with the keys nickname, message,
 * is_system_message and last_update. fromJson collects the values and records in a bitmask whether
 * the defaulted status field was present. If it was, fromJson calls the primary constructor. If it
 * was missing, it calls Kotlin's defaults constructor, found by reflection, so that the declared
 * default applies. toJson writes the four keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MessageEntity>() {
  @Volatile
  private var constructorRef: Constructor<MessageEntity>? = null

  private val options: JsonReader.Options =
      JsonReader.Options.of("nickname", "message", "is_system_message", "last_update")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sender")
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "message")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "status")
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MessageEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): MessageEntity {
    var sender: String? = null
    var message: String? = null
    var status: Boolean = false
    var date: Date? = null
    // All bits start set, meaning every defaultable parameter is unset, and only bit 0x4, which
    // stands for status, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // nickname accepts JSON null, and a missing nickname also leaves sender null without an
        // error.
        0 -> sender = nullableStringAdapter.fromJson(reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> {
          status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "is_system_message", reader)
          // Clear the default bit for status.
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "last_update",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with bit 0x4 cleared, meaning status was read, so no default is needed and the
    // primary constructor is used.
    if (mask0 == -5) {
      return MessageEntity(
          sender = sender,
          message = message ?: throw Util.missingProperty("message", "message", reader),
          status = status,
          date = date ?: throw Util.missingProperty("date", "last_update", reader)
      )
    } else {
      // For example, an object without is_system_message leaves mask0 at -1. This path then passes
      // status=false with mask -1 and a null marker, and the defaults constructor puts the
      // declared default in place of status.
      val localConstructor: Constructor<MessageEntity> = this.constructorRef ?: MessageEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Date::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          sender,
          message ?: throw Util.missingProperty("message", "message", reader),
          status,
          date ?: throw Util.missingProperty("date", "last_update", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MessageEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.sender)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("is_system_message")
    booleanAdapter.toJson(writer, value.status)
    writer.name("last_update")
    dateAdapter.toJson(writer, value.date)
    writer.endObject()
  }
}
