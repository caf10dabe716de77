/*
 * Converts a user JSON object to and from a `UserEntity`. `fromJson` reads the object's keys in
 * any order into local nullable slots and tracks in `mask0` whether `initial_test` was present. If
 * it was, the primary constructor is called directly. If not, the Kotlin defaults constructor is
 * looked up once by reflection, cached in `constructorRef`, and called so that `UserEntity`'s own
 * default supplies `takenTest`. `toJson` writes all six keys in a fixed order and maps `takenTest`
 * back to `initial_test`.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserEntity>() {
    /**
     * The position of each name here is the index `selectName` returns, so the `when` branches 0–5
     * depend on this order; reordering the names without renumbering the branches would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "name", "language", "role", "token", "initial_test")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "takenTest")

    /**
     * Holds the reflected defaults constructor once it has been found; two threads may both do the
     * lookup, and whichever stores last wins with an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserEntity)"

    override fun fromJson(reader: JsonReader): UserEntity {
        // All bits start set (-1), meaning every parameter asks for its default; only bit 0x20,
        // the sixth parameter `takenTest`, is ever cleared, so the other bits only matter as "use
        // default" flags the defaults constructor ignores for required values.
        var mask0 = -1
        var id: Int? = null
        var name: String? = null
        var language: String? = null
        var role: String? = null
        var token: String? = null
        // Starts as `false` rather than null so the boxed value passed to the defaults
        // constructor's primitive boolean slot is never null; the constructor ignores it while bit
        // 0x20 is still set.
        var takenTest: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit JSON null for a required key fails here, with a different
                        // error from a key that is simply absent, which is caught only after the
                        // whole object is read.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    language = stringAdapter.fromJson(reader)
                    if (language == null) {
                        throw Util.unexpectedNull("language", "language", reader)
                    }
                }
                3 -> {
                    role = stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role",
                                reader)
                    }
                }
                4 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                5 -> {
                    takenTest = booleanAdapter.fromJson(reader)
                    if (takenTest == null) {
                        throw Util.unexpectedNull("takenTest", "initial_test",
                                reader)
                    }
                    // Explicit boolean set, clear default-flag
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        // The object must be fully consumed before building, so a missing required key is reported
        // only after all keys have been seen.
        reader.endObject()
        // With `"initial_test": true` present, mask0 becomes -1 and ~0x20, which equals ~0x20, and
        // the direct constructor is used; without it, mask0 stays -1 and the defaults path runs.
        if (mask0 == 0x20.inv()) {
            return UserEntity(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    language =
                    language ?: throw Util.missingProperty("language", "language", reader),
                    role = role ?: throw Util.missingProperty("role", "role", reader),
                    token = token ?: throw Util.missingProperty("token", "token", reader),
                    takenTest = takenTest!!
            )
        } else {
            // The volatile field is read once into a local so the null check and the later use see
            // the same value.
            val localConstructorRef = this.constructorRef
            val localConstructor: Constructor<UserEntity> =
                    if (localConstructorRef == null) {
                        // The parameters must match the defaults constructor exactly: the six
                        // properties in declaration order, then the int mask, then the marker
                        // type, for which `null` is passed.
                        val constructorRef =
                                UserEntity::class.java.getDeclaredConstructor(
                                Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                        this.constructorRef = constructorRef
                        constructorRef
                    } else {
                        localConstructorRef
                    }
            // Call the synthetic constructor with positional arguments and the constructor marker
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    name ?: throw Util.missingProperty("name", "name", reader),
                    language ?: throw Util.missingProperty("language", "language", reader),
                    role ?: throw Util.missingProperty("role", "role",
                    reader),
                    token ?: throw Util.missingProperty("token", "token", reader),
                    takenTest,
                    mask0,
                    null
            )
        }
    }

    /**
     * `value` must be non-null; a null throws unless the adapter is wrapped with `nullSafe()`.
     */
    override fun toJson(writer: JsonWriter, value: UserEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        // The property `takenTest` is written under `initial_test`, matching the name that
        // `fromJson` reads.
        writer.name("initial_test")
        booleanAdapter.toJson(writer, value.takenTest)
        writer.endObject()
    }
}
