/*
 * Reads and writes the API envelope ApiResponse as JSON with the fields success, message,
 * logged_in and data. The data field uses an adapter for the single type argument T. fromJson
 * matches keys against a fixed name table and records in a bit mask which optional fields
 * appeared. It then builds the object either directly or through the Kotlin default-argument
 * constructor, which it finds by reflection and caches. toJson writes all four keys, in a fixed
 * order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ApiResponse<T>>() {
  init {
    // The adapter is built for exactly one type argument, and types[0] becomes the type of data.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * Order matters: selectName returns an index into this list, and that index picks the branch in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
        "logged_in", "data")

  /**
   * Both success and logged_in use this adapter; the last argument is the field name Moshi uses in
   * its reports.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableTypeAdapter: JsonAdapter<T?> =
      moshi.adapter(types[0], emptySet(), "data")

  /**
   * Concurrent first calls may each look up the constructor, and any of them leaves an equivalent
   * one here.
   */
  @Volatile
  private var constructorRef: Constructor<ApiResponse<T>>? = null

  override fun toString(): String {
    // Capacity 33 is the exact length of GeneratedJsonAdapter(ApiResponse).
    val result = StringBuilder(33)
    result.append("GeneratedJsonAdapter(").append("ApiResponse").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): ApiResponse<T> {
    var success: Boolean? = null
    var message: String? = null
    var logged_in: Boolean? = false
    var data: T? = null
    // Each cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          logged_in = booleanAdapter.fromJson(reader)
          if (logged_in == null) {
            throw Util.unexpectedNull("logged_in", "logged_in", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          data = nullableTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 1 to 3 start set and are cleared when message, logged_in and data appear, and bit 0 is
    // never touched, so having all three gives 0xfffffff1. For example, without logged_in, mask0
    // is 0xfffffff5 and the else branch runs.
    if (mask0 == 0xfffffff1.toInt()) {
      return ApiResponse<T>(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          message = message,
          logged_in = logged_in!!,
          data = data
      )
    } else {
      // Some parameters were absent, so let the synthetic constructor apply their defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiResponse<T>> = this.constructorRef
          ?: ApiResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, Boolean::class.javaPrimitiveType, Any::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it as Constructor<ApiResponse<T>> }
              as Constructor<ApiResponse<T>>
      // Passing mask0 lets the constructor substitute its default for each parameter whose bit is
      // still set. success has no bit, so it is still required.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          message,
          logged_in,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("logged_in")
    booleanAdapter.toJson(writer, value_.logged_in)
    writer.name("data")
    nullableTypeAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
