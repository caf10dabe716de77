/*
 * Moves one question, with its answer list, across Android Parcels. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. Answers
 * go out as a count followed by each answer's own parcel form, and come back through
 * AnswerData.CREATOR.
 */
package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable
import eu.tordario.prolepsis.data.model.QuestionType

data class QuestionData(
    val id: Int,
    val text: String,
    val type: QuestionType,
    val answers: List<AnswerData>,
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly. A null text or type name fails its !! with a
     * NullPointerException, and a name matching no QuestionType constant makes valueOf throw.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        QuestionType.valueOf(source.readString()!!),
        mutableListOf<AnswerData>().apply {
            // The loop runs as many times as the count written first says. A count of 0 leaves the
            // list empty and reads no answers.
            val size = source.readInt()
            for (i in 0 until size) {
                add(AnswerData.CREATOR.createFromParcel(source))
            }
        },
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(text)
        // The type is stored by its constant name, so writer and reader must agree on
        // QuestionType's names.
        writeString(type.name)
        writeInt(answers.size)
        answers.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionData> = object : Parcelable.Creator<QuestionData> {
            override fun createFromParcel(source: Parcel): QuestionData =
                QuestionData(source)

            override fun newArray(size: Int): Array<QuestionData?> =
                arrayOfNulls(size)
        }
    }
}
