/*
 * Reads and writes VideoWrapper as a JSON object with one required "video" key, and passes the
 * nested value to the VideoEntity adapter that Moshi supplies. fromJson skips any other key and
 * fails when video is null or absent, while toJson writes only that key.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<VideoWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of("video")

    private val videoEntityAdapter: JsonAdapter<VideoEntity> = moshi.adapter(VideoEntity::class.java,
        emptySet(), "video")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("VideoWrapper").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoWrapper {
        var video: VideoEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "video" and -1 for any other key, which is then skipped along
            // with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    video = videoEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video",
                        "video", reader)
                }
            }
        }
        reader.endObject()
        // An absent key leaves video null, which throws here; the property has no default, so
        // there is no reflective constructor path.
        return VideoWrapper(
            video = video ?: throw Util.missingProperty("video", "video", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoWrapper?) {
        // Nullable writes must go through nullSafe(), which handles null first.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        videoEntityAdapter.toJson(writer, value_.video)
        writer.endObject()
    }
}
