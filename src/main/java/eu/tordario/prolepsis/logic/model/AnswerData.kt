package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable

/**
 * parents holds the answer ids of which one must be selected for this answer to show; empty means
 * always shown.
 */
data class AnswerData(
    val id: Int,
    val text: String?,
    val parents: List<Int>,
) : Parcelable {
    /**
     * Same order as writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.createIntArray()!!.toList(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(text)
        writeIntArray(parents.toIntArray())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerData> = object : Parcelable.Creator<AnswerData> {
            override fun createFromParcel(source: Parcel): AnswerData = AnswerData(source)
            override fun newArray(size: Int): Array<AnswerData?> = arrayOfNulls(size)
        }
    }
}
