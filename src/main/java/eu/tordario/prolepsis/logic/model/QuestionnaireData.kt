/*
 * Moves a titled questionnaire and its questions across Android Parcels. The Parcel constructor
 * reads fields in the same order writeToParcel writes them. Questions are nested: each one is
 * written and rebuilt through QuestionData's own parcel code, so the whole tree of answers travels
 * in one parcel.
 */
package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireData(
    val id: Int,
    val success: String,
    val title: String,
    val questions: List<QuestionData>,
) : Parcelable {
    /**
     * success and title are read with !!, so a null written for either throws NullPointerException
     * here.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        mutableListOf<QuestionData>().apply {
            // The size prefix written by writeToParcel tells how many nested questions follow.
            // Reading more or fewer would misalign every later field in the parcel.
            val size = source.readInt()
            for (i in 0 until size) {
                add(QuestionData.CREATOR.createFromParcel(source))
            }
        },
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(success)
        writeString(title)
        writeInt(questions.size)
        questions.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireData> =
            object : Parcelable.Creator<QuestionnaireData> {
                override fun createFromParcel(source: Parcel): QuestionnaireData =
                    QuestionnaireData(source)

                override fun newArray(size: Int): Array<QuestionnaireData?> =
                    arrayOfNulls(size)
            }
    }
}
