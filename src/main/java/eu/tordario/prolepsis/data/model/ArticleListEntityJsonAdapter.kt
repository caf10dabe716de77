/*
 * Converts between JSON objects and ArticleListEntity. The snake_case keys current_page, total,
 * last_page and per_page map to its four Int properties, and "articles" maps to a list read
 * through the ArticleEntity adapter supplied by Moshi. fromJson accepts keys in any order and
 * skips unknown ones. It then builds the result with the plain constructor, or, when "articles"
 * was absent, reflectively through the Kotlin defaults constructor, which it caches in
 * constructorRef. toJson writes all five keys in a fixed order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticleListEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleListEntity>() {
    /**
     * The order of these names matters: selectName returns a name's index in this list, and the
     * when branches 0 to 4 in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "current_page", "total", "last_page", "per_page",
        "articles"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "currentPage")

    private val listOfArticleEntityAdapter: JsonAdapter<List<ArticleEntity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ArticleEntity::class.java),
        emptySet(), "articles")

    @Volatile
    private var constructorRef: Constructor<ArticleListEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ArticleListEntity" + ")"

    override fun fromJson(reader: JsonReader): ArticleListEntity {
        var currentPage: Int? = null
        var total: Int? = null
        var lastPage: Int? = null
        var perPage: Int? = null
        var articles: List<ArticleEntity>? = null
        // Bit mask of parameters that still need their default: it starts with every bit set (-1),
        // and reading "articles" clears bit 4, the bit for the fifth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any Int field throws here at once, while a key that never
                    // appears is only reported after the loop by missingProperty; a repeated key
                    // overwrites the earlier value.
                    currentPage = intAdapter.fromJson(reader)
                    if (currentPage == null) {
                        throw Util.unexpectedNull("currentPage", "current_page", reader)
                    }
                }
                1 -> {
                    total = intAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }
                2 -> {
                    lastPage = intAdapter.fromJson(reader)
                    if (lastPage == null) {
                        throw Util.unexpectedNull("lastPage", "last_page", reader)
                    }
                }
                3 -> {
                    perPage = intAdapter.fromJson(reader)
                    if (perPage == null) {
                        throw Util.unexpectedNull("perPage", "per_page", reader)
                    }
                }
                4 -> {
                    articles = listOfArticleEntityAdapter.fromJson(reader)
                    if (articles == null) {
                        throw Util.unexpectedNull("articles", "articles", reader)
                    }
                    // 0xffffffef is -1 with only bit 4 cleared, so once "articles" is read, mask0
                    // equals exactly that value.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with all five keys present, mask0 is 0xffffffef and the constructor is called
        // directly, where the cast of articles holds because it is only set after its null check;
        // if "articles" is missing, mask0 stays -1 and the reflective branch runs.
        return if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ArticleListEntity(
                currentPage = currentPage ?: throw Util.missingProperty("currentPage",
                    "current_page", reader),
                total = total ?: throw Util.missingProperty("total", "total", reader),
                lastPage = lastPage ?: throw Util.missingProperty("lastPage", "last_page",
                    reader),
                perPage = perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                articles = articles as List<ArticleEntity>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ArticleListEntity> =
                this.constructorRef ?: ArticleListEntity::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the defaults constructor which parameters take their declared
            // defaults; articles is passed as null with bit 4 set, so it is replaced by its
            // default, and the trailing null fills the marker parameter. The Int values are still
            // required and throw missingProperty when absent.
            localConstructor.newInstance(
                currentPage ?: throw Util.missingProperty("currentPage", "current_page",
                    reader),
                total ?: throw Util.missingProperty("total", "total", reader),
                lastPage ?: throw Util.missingProperty("lastPage", "last_page", reader),
                perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                articles,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArticleListEntity?) {
        // A null value throws; wrapping the adapter with nullSafe lets null values be written
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_page")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("last_page")
        intAdapter.toJson(writer, value_.lastPage)
        writer.name("per_page")
        intAdapter.toJson(writer, value_.perPage)
        writer.name("articles")
        listOfArticleEntityAdapter.toJson(writer, value_.articles)
        writer.endObject()
    }
}
