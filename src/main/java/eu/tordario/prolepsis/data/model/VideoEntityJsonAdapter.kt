/*
 * Moshi adapter that converts VideoEntity to and from a JSON object. fromJson walks the object
 * once. It matches each key against a fixed option table and hands each value to a per-type
 * adapter built from the shared Moshi instance. Afterwards it builds the entity directly when both
 * defaulted keys were read, or through the cached synthetic constructor otherwise. toJson writes
 * all seven keys in a fixed order with the same adapters.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class VideoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<VideoEntity>() {
  /**
   * The order here fixes the indexes that selectName returns, which the when branches in fromJson
   * match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "description", "views_count", "published_at", "path", "language")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "views")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")

  private val mapOfStringVideoContentAdapter: JsonAdapter<Map<String, VideoContent>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, VideoContent::class.java),
      emptySet(), "translations")

  /**
   * Holds the synthetic defaults constructor, which is looked up by reflection on first need and
   * then reused; concurrent first calls may each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<VideoEntity>? = null

  /**
   * A capacity of 33 fits the fixed text exactly.
   */
  override fun toString(): String =
      StringBuilder(33).apply {
    append("GeneratedJsonAdapter(").append("VideoEntity").append(')')
  }.toString()

  override fun fromJson(reader: JsonReader): VideoEntity? {
    reader.beginObject()
    // Bit i set means constructor parameter i takes its default; starting at -1 marks every
    // parameter as defaulted until its key is read.
    var mask = -1
    var id: Int? = null
    var title: String? = null
    var description: String? = null
    var views: Int? = null
    var date: Date? = null
    var path: String? = null
    var translations: Map<String, VideoContent>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // This key is required: a JSON null throws here, while an absent key is caught after the
          // loop.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          views = nullableIntAdapter.fromJson(reader)
          // Bit 3 is cleared even for an explicit JSON null, so views stays null rather than
          // defaulting to 0.
          mask = mask and (8.inv())
        }
        4 -> {
          date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "published_at",
              reader)
        }
        5 -> {
          path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
              reader)
        }
        6 -> {
          translations = mapOfStringVideoContentAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("translations", "language", reader)
          // Bit 6 is translations; a JSON null is rejected here even though the property has a
          // default.
          mask = mask and (64.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -1 with bits 8 and 64 cleared is -73, meaning views_count and language were both read. For
    // example, if only views_count is present, mask is -9, so the reflective branch runs and
    // translations gets its empty-map default.
    if (mask == -73) {
      // All parameters with defaults are set, invoke the constructor directly.
      @Suppress("UNCHECKED_CAST")
      return VideoEntity(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description,
          views = views,
          date = date ?: throw Util.missingProperty("date", "published_at", reader),
          path = path ?: throw Util.missingProperty("path", "path", reader),
          translations = translations as Map<String, VideoContent>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<VideoEntity> = this.constructorRef ?:
          VideoEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaObjectType, Date::class.java,
          String::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask and null marker are what the synthetic constructor expects; missing
      // required keys still throw before the call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          views,
          date ?: throw Util.missingProperty("date", "published_at", reader),
          path ?: throw Util.missingProperty("path", "path", reader),
          translations,
      mask, /* constructor marker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including description and views when they are null, leaving null
    // output to the writer.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("views_count")
    nullableIntAdapter.toJson(writer, value_.views)
    writer.name("published_at")
    dateAdapter.toJson(writer, value_.date)
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("language")
    mapOfStringVideoContentAdapter.toJson(writer, value_.translations)
    writer.endObject()
  }
}
