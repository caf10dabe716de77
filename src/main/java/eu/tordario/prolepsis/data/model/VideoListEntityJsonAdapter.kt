/*
 * Converts between a paginated video-list JSON object and VideoListEntity with Moshi, mapping the
 * keys current_page, total, last_page, per_page and videos onto the entity's properties. fromJson
 * reads keys in any order and skips unknown ones. It passes each value to a shared Int adapter or
 * to a List<VideoEntity> adapter. A bit mask records whether videos arrived, and that decides
 * between calling the constructor directly and reflectively calling the synthetic constructor that
 * fills defaults, which is looked up once and cached. toJson writes all five keys in a fixed
 * order.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated code to read and write JSON.
 * A json adapter has the logic inside it to connect to the json struct and convert that data
 * into VideoListEntity object.
 */
class VideoListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<VideoListEntity>() {

    /**
     * The key order here fixes the indexes that selectName returns, from 0 for current_page to 4
     * for videos, and these match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_page", "total",
        "last_page", "per_page", "videos")

    /**
     * The same Int adapter serves all four integer properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "currentPage")

    /**
     * Built from a parameterized List<VideoEntity> type, so each element is converted by the
     * VideoEntity adapter that this Moshi instance provides.
     */
    private val listOfVideoEntityAdapter: JsonAdapter<List<VideoEntity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoEntity::class.java), emptySet(),
            "videos")

    @Volatile
    private var constructorRef: Constructor<VideoListEntity>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VideoListEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoListEntity {
        var currentPage: Int? = null
        var total: Int? = null
        var lastPage: Int? = null
        var perPage: Int? = null
        var videos: List<VideoEntity>? = null
        // Starts with every bit set, and bit 4 (0x10) stands for videos and is cleared once that
        // key is read, so a set bit means the default should be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once, while a key that is absent is only
                    // caught after the object ends.
                    currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage",
                        "current_page", reader)
                }
                1 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                        reader)
                }
                2 -> {
                    lastPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastPage",
                        "last_page", reader)
                }
                3 -> {
                    perPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perPage",
                        "per_page", reader)
                }
                4 -> {
                    videos = listOfVideoEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videos", "videos", reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Example: if all five keys are present, mask0 is -1 with 0x10 cleared, which is
        // 0xffffffef, so the plain constructor runs; if videos is absent, mask0 stays -1 and the
        // reflective branch runs.
        if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VideoListEntity(
                currentPage = currentPage ?: throw Util.missingProperty("currentPage", "current_page",
                    reader),
                total = total ?: throw Util.missingProperty("total", "total", reader),
                lastPage = lastPage ?: throw Util.missingProperty("lastPage", "last_page", reader),
                perPage = perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                videos = videos as List<VideoEntity>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoListEntity> =
                this.constructorRef ?: VideoListEntity::class.java.getDeclaredConstructor(
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Here videos is null, and the set bit 4 in mask0 makes the synthetic constructor use
            // the declared default, while the trailing null fills the DefaultConstructorMarker
            // slot. A missing integer key still throws before the call.
            return localConstructor.newInstance(
                currentPage ?: throw Util.missingProperty("currentPage", "current_page", reader),
                total ?: throw Util.missingProperty("total", "total", reader),
                lastPage ?: throw Util.missingProperty("lastPage", "last_page", reader),
                perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
                videos,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoListEntity?) {
        if (value_ == null) {
            // A nullable value must be written through nullSafe(), which handles null before this
            // method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property, videos included, so the output always has all five keys.
        writer.beginObject()
        writer.name("current_page")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("last_page")
        intAdapter.toJson(writer, value_.lastPage)
        writer.name("per_page")
        intAdapter.toJson(writer, value_.perPage)
        writer.name("videos")
        listOfVideoEntityAdapter.toJson(writer, value_.videos)
        writer.endObject()
    }
}
