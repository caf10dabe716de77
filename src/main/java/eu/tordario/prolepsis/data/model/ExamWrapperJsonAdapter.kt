package eu.tordario.prolepsis.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes an ExamWrapper as a one-key object of the form {"exam": {...}}, passing the
 * inner value to whichever adapter the Moshi instance returns for ExamEntity. Any keys other than
 * exam are skipped when reading.
 */
class ExamWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExamWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exam")

    private val examEntityAdapter: JsonAdapter<ExamEntity> =
        moshi.adapter(ExamEntity::class.java, emptySet(), "exam")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ExamWrapper").append(')')
        }

    /**
     * For example, {"exam": {...}, "meta": 1} skips meta and returns the wrapper, {} throws
     * missingProperty, and {"exam": null} throws unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): ExamWrapper {
        var exam: ExamEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> exam = examEntityAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("exam", "exam", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExamWrapper(
            exam = exam ?: throw Util.missingProperty("exam", "exam", reader)
        )
    }

    /**
     * A null wrapper is rejected, and the nested entity is written inside the exam key by the
     * delegated adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ExamWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exam")
        examEntityAdapter.toJson(writer, value_.exam)
        writer.endObject()
    }
}
