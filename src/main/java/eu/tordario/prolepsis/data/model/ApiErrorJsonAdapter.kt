/*
 * Moshi adapter for ApiError. Reading collects the three fields and records in a bit mask which
 * optional ones appeared. It then calls either the normal constructor or, when any default is
 * needed, the defaults constructor found by reflection. Writing emits all three keys.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success",
	    "error",
	    "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  /**
   * The reflective constructor lookup is cached after first use; volatile publishes it across
   * threads, and a race at worst looks it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<ApiError>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiError)"

  override fun fromJson(reader: JsonReader): ApiError {
    var success: Boolean? = null
    var error: String? = null
    var message: String? = null
    // Starts with all bits set; bit 1 stands for error and bit 2 for message, and a set bit means
    // that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("success", "success", reader)
        }
        1 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 means both bits were cleared, so every parameter was supplied and the plain
    // constructor works. With only error present, mask0 is 0xfffffffd, which differs, so the
    // default path runs.
    if (mask0 == 0xfffffff9.toInt()) {
      return ApiError(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          error = error,
          message = message
      )
    }

    // Reflectively invoke the synthetic defaults constructor.
    val localConstructorRef = this.constructorRef
        ?: ApiError::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
		Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorRef = it }
    // The mask tells Kotlin which parameters to replace by defaults; the trailing null fills the
    // constructor marker slot.
    return localConstructorRef.newInstance(
        success ?: throw Util.missingProperty("success", "success", reader),
        error,
        message,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
