/*
 * Reads and writes InvitationUserEntity JSON with Moshi's streaming API, in the same pattern as
 * the invitation adapter: keys are matched by index against the options list, values go to Int and
 * String child adapters, and the entity is built after the object closes. The nickname goes
 * through a nullable adapter, so a JSON null and an absent key both leave it null.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InvitationUserEntityJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationUserEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "nickname")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nickname")

    override fun fromJson(reader: JsonReader): InvitationUserEntity {

        var id: Int? = null
        var email: String? = null
        var nickname: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id or email throws here; if the key is absent, the error
                // comes later, when the entity is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                // No null check here. For example, {"id":1,"email":"x"} yields nickname = null and
                // no error.
                2 -> nickname = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return InvitationUserEntity(
            id ?: throw Util.missingProperty("id", "id", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            nickname,
        )
    }

    override fun toJson(writer: JsonWriter, value_: InvitationUserEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("nickname")
        // For a null nickname the adapter writes a null value. Whether the "nickname" key then
        // appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(InvitationUserEntity)"
}
