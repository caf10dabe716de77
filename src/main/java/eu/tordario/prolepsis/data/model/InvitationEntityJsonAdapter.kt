/*
 * Converts InvitationEntity to and from JSON with Moshi's streaming reader and writer. fromJson
 * walks the object once, matches each key against the options list by index, hands each value to a
 * child adapter obtained from the shared Moshi instance, and builds the entity only after the
 * closing brace. toJson writes the four keys in a fixed order. One user adapter serves both the
 * invited user and the sender, since both have the same type.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InvitationEntityJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationEntity>() {

    /**
     * The index of each name here must match the when branches in fromJson: 0 is conversation_id,
     * 1 is info, 2 is user and 3 is requested_by.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "info", "user", "requested_by")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "conversationId")
    private val conversationInfoEntityAdapter: JsonAdapter<ConversationInfoEntity> = moshi.adapter(ConversationInfoEntity::class.java, emptySet(), "info")
    private val invitationUserEntityAdapter: JsonAdapter<InvitationUserEntity> = moshi.adapter(InvitationUserEntity::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): InvitationEntity {

        var conversationId: Int? = null
        var info: ConversationInfoEntity? = null
        var user: InvitationUserEntity? = null
        var sender: InvitationUserEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the four fields ends parsing with an exception here, so
                // the later checks only catch keys that never appeared.
                0 -> conversationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                1 -> info = conversationInfoEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
                2 -> user = invitationUserEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                3 -> sender = invitationUserEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender", "requested_by", reader)
                -1 -> {
                    // Unknown keys give -1; skipping both the name and its value leaves the reader
                    // at the next key, so unknown keys and nested values are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key throws with both its Kotlin and JSON names. A duplicate key does not
        // throw: the last value read wins.
        return InvitationEntity(
            conversationId ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            info ?: throw Util.missingProperty("info", "info", reader),
            user ?: throw Util.missingProperty("user", "user", reader),
            sender ?: throw Util.missingProperty("sender", "requested_by", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: InvitationEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversation_id")
        intAdapter.toJson(writer, value_.conversationId)
        writer.name("info")
        conversationInfoEntityAdapter.toJson(writer, value_.info)
        writer.name("user")
        invitationUserEntityAdapter.toJson(writer, value_.user)
        writer.name("requested_by")
        invitationUserEntityAdapter.toJson(writer, value_.sender)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(InvitationEntity)"
}
