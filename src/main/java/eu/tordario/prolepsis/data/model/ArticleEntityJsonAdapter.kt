/*
 * Converts ArticleEntity to and from JSON with Moshi, mapping its properties to keys such as
 * views_count, published_at, is_module and language. Reading walks the object once and routes each
 * key by its index in options to a delegate adapter built from the shared Moshi instance. Along
 * the way it records in a bit mask which parameters with defaults were supplied. At the end of the
 * object, required fields are checked and the entity is built either through the primary
 * constructor or through the cached Kotlin synthetic default constructor. Writing emits all eight
 * keys in a fixed order.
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

class ArticleEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleEntity>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * this list means renumbering the when branches.
     */
    private val options = JsonReader.Options
        .of(
            "id", "title", "content", "views_count",
            "published_at", "image", "is_module", "language"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")
    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which reads and writes JSON null
     * instead of failing on it.
     */
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "views")
    /**
     * Values are decoded with whatever adapter Moshi supplies for ArticleContent, and the whole
     * map is stored under the JSON key language.
     */
    private val mapOfStringContentAdapter =
        moshi.adapter<Map<String, ArticleContent>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                ArticleContent::class.java
            ),
            emptySet(),
            "translations"
        )

    @Volatile
    private var constructorRef: Constructor<ArticleEntity>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ArticleEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): ArticleEntity {
        var id: Int? = null
        var title: String? = null
        var content: String? = null
        var views: Int? = null
        var date: Date? = null
        var image: String? = null
        // Starts at 0 because module is a primitive int; its bit in mask0, not this value, tells
        // the constructor whether it was actually read.
        var moduleInt: Int = 0
        var translations: Map<String, ArticleContent>? = null

        // Bit mask of parameters left at their default values; a bit is cleared once its field is read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }

                2 -> {
                    content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                }

                3 -> {
                    views = intNullableAdapter.fromJson(reader)
                    // Bit 3 belongs to views and is cleared even when the value is JSON null,
                    // since an explicit null counts as supplied.
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    date = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "published_at", reader)
                }

                5 -> {
                    image = stringNullableAdapter.fromJson(reader)

                }

                6 -> {
                    moduleInt =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("module", "is_module", reader)
                    // A JSON null throws before this line, so bit 6 stays set only when is_module
                    // is absent.
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    translations = mapOfStringContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("translations", "language", reader)
                    mask0 = mask0 and 0x80.inv()
                }

                -1 -> {
                    // Keys outside options come back as -1 and are skipped together with their
                    // whole value, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -201 is -1 with bits 0x8, 0x40 and 0x80 cleared (8 + 64 + 128 = 200), meaning views,
        // module and translations were all present and the primary constructor can be called
        // directly.
        if (mask0 == -201) {
            return ArticleEntity(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                views = views,
                date = date ?: throw Util.missingProperty("date", "published_at", reader),
                image = image,
                module = moduleInt,
                translations = translations as Map<String, ArticleContent>
            )

        } else {
            // Some defaulted field was absent. For example, an object lacking language leaves
            // mask0 at -73 (-1 minus 8 and 64), with bit 7 still set so Kotlin applies the
            // declared default.
            var constructor = constructorRef
            if (constructor == null) {
                // Order must mirror the Kotlin constructor, followed by the int mask and the
                // marker; any mismatch fails with NoSuchMethodException on first use.
                constructor = ArticleEntity::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Date::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = constructor
            }

            // The trailing null fills the DefaultConstructorMarker slot.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                views,
                date ?: throw Util.missingProperty("date", "published_at", reader),
                image,
                moduleInt,
                translations,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArticleEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys written here must match options so that fromJson can read this output back.
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("views_count")
        intNullableAdapter.toJson(writer, value_.views)
        writer.name("published_at")
        dateAdapter.toJson(writer, value_.date)
        writer.name("image")
        stringNullableAdapter.toJson(writer, value_.image)
        writer.name("is_module")
        intAdapter.toJson(writer, value_.module)
        writer.name("language")
        mapOfStringContentAdapter.toJson(writer, value_.translations)
        writer.endObject()
    }
}
