/*
 * Converts ConversationEntity to and from a JSON object with nine snake_case keys. Reading walks
 * the object once and matches each key by its index in options. It hands the value to a per-type
 * adapter kept in a field, and records in a bit mask which of three keys were present. It then
 * calls the primary constructor directly, or, when any of those three keys was absent, a
 * reflectively found defaults constructor cached in constructorRef. Writing emits the same keys in
 * the same order with the same adapters.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ConversationEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationEntity>() {

    /**
     * Key order here must match the when branches in fromJson, since selectName returns a key's
     * index, or -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "info",
            "unread_count",
            "participants",
            "message",
            "last_update",
            "created_at",
            "sender",
            "is_mine"
        )


    /**
     * Shared by both id and unread_count.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val conversationInfoEntityAdapter: JsonAdapter<ConversationInfoEntity> =
        moshi.adapter(ConversationInfoEntity::class.java, emptySet(), "info")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "participants")

    /**
     * Shared by message and sender, both of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastMessage")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "update")

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "create")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "mine")

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ConversationEntity").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ConversationEntity {
        var idParsed: Int? = null
        var infoParsed: ConversationInfoEntity? = null
        // Starts at 0 rather than null because the reflective constructor takes a primitive int
        // here, and reflection rejects null for a primitive. If unread_count is absent, its mask
        // bit stays set and this value is ignored.
        var unreadParsed: Int? = 0
        var participantsParsed: String? = null
        var messageParsed: String? = null
        var lastUpdateParsed: Date? = null
        var createdAtParsed: Date? = null
        var senderParsed: String? = null
        // Starts at false for the same reason as unreadParsed.
        var isMineParsed: Boolean? = false
        // All bits set at first. Reading a key clears its bit: bit 2 (0x4) for unread_count, bit 3
        // (0x8) for participants and bit 8 (0x100) for is_mine, each the position of that
        // parameter in the constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key holding JSON null fails here with unexpectedNull, while an
                    // absent key fails later with missingProperty; the same holds for info and
                    // created_at.
                    idParsed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    infoParsed = conversationInfoEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("info", "info", reader)
                }
                2 -> {
                    unreadParsed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unread", "unread_count", reader)
                    mask0 = mask0 and 0x0000000000000004.inv()
                }
                3 -> {
                    participantsParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("participants", "participants", reader)
                    mask0 = mask0 and 0x0000000000000008.inv()
                }
                4 -> {
                    // A JSON null or an absent key both leave null here, and no mask bit is
                    // involved.
                    messageParsed = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    lastUpdateParsed = nullableDateAdapter.fromJson(reader)
                }
                6 -> {
                    createdAtParsed = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("create", "created_at", reader)
                }
                7 -> {
                    senderParsed = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    isMineParsed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mine", "is_mine", reader)
                    mask0 = mask0 and 0x0000000000000100.inv()
                }
                -1 -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // True only when all three masked keys were read. Example: with unread_count absent, mask0
        // is ~0x108 rather than ~0x10C, because bit 2 is still set, so the else branch runs.
        if (mask0 == (0x0000000000000004.inv() and
                        0x0000000000000008.inv() and
                        0x0000000000000100.inv())
        ) {
            // The !! calls cannot fail here, since each masked variable got a non-null value when
            // its bit was cleared.
            return ConversationEntity(
                id = idParsed ?: throw Util.missingProperty("id", "id", reader),
                info = infoParsed ?: throw Util.missingProperty("info", "info", reader),
                unread = unreadParsed!!,
                participants = participantsParsed!!,
                lastMessage = messageParsed,
                update = lastUpdateParsed,
                create = createdAtParsed
                    ?: throw Util.missingProperty("create", "created_at", reader),
                lastUser = senderParsed,
                mine = isMineParsed!!
            )
        } else {
            // Looks up Kotlin's default-arguments constructor, whose extra int takes the mask and
            // whose last parameter is a DefaultConstructorMarker; it is looked up once, then
            // reused.
            val localConstructor: Constructor<ConversationEntity> = constructorRef ?:
            ConversationEntity::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                ConversationInfoEntity::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Date::class.java,
                Date::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Each set mask bit makes that constructor use the parameter's own default instead of
            // the passed value, so the placeholder 0 or false is dropped; id, info and created_at
            // still throw missingProperty when absent.
            return localConstructor.newInstance(
                idParsed ?: throw Util.missingProperty("id", "id", reader),
                infoParsed ?: throw Util.missingProperty("info", "info", reader),
                unreadParsed,
                participantsParsed,
                messageParsed,
                lastUpdateParsed,
                createdAtParsed
                    ?: throw Util.missingProperty("create", "created_at", reader),
                senderParsed,
                isMineParsed,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<ConversationEntity>? = null

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ConversationEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("info")
        conversationInfoEntityAdapter.toJson(writer, value_.info)
        writer.name("unread_count")
        intAdapter.toJson(writer, value_.unread)
        writer.name("participants")
        stringAdapter.toJson(writer, value_.participants)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.lastMessage)
        writer.name("last_update")
        nullableDateAdapter.toJson(writer, value_.update)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.create)
        writer.name("sender")
        nullableStringAdapter.toJson(writer, value_.lastUser)
        writer.name("is_mine")
        booleanAdapter.toJson(writer, value_.mine)
        writer.endObject()
    }
}
