/*
 * Moves one reply across Android Parcels: a question id, an answer id and optional free text. The
 * constructor reads the fields in the order writeToParcel writes them.
 */
package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable

data class ReplyData(
    val questionId: Int,
    val answerId: Int,
    val text: String?,
) : Parcelable {
    /**
     * text is read without !!, so a reply written with null text comes back with null text instead
     * of failing.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(questionId)
        writeInt(answerId)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplyData> = object : Parcelable.Creator<ReplyData> {
            override fun createFromParcel(source: Parcel): ReplyData = ReplyData(source)
            override fun newArray(size: Int): Array<ReplyData?> = arrayOfNulls(size)
        }
    }
}
