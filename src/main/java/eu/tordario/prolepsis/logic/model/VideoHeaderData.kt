/*
 * Implements VideoHeader as a parcelable summary of a video: id, title, date, optional description
 * and thumbnail, and a viewed flag. writeToParcel and the Parcel constructor handle the fields in
 * one shared order. A mismatch would shift every later read.
 */
package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable
import eu.tordario.prolepsis.ui.model.VideoHeader
import java.util.Date

data class VideoHeaderData(
    override val id: Int,
    override val title: String,
    override val date: Date,
    override val description: String?,
    override val thumbnail: String?,
    override val viewed: Boolean,
) : VideoHeader, Parcelable {

    /**
     * Only title is forced with !!; description and thumbnail may be null. The final int becomes
     * viewed by testing for nonzero.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readSerializable() as Date,
        source.readString(),
        source.readString(),
        source.readInt() != 0,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeSerializable(date)
        writeString(description)
        writeString(thumbnail)
        // Parcel here has no boolean write, so viewed goes out as 1 or 0. On reading, 1 gives true
        // and 0 gives false.
        writeInt(if (viewed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoHeaderData> =
            object : Parcelable.Creator<VideoHeaderData> {
                override fun createFromParcel(source: Parcel): VideoHeaderData =
                    VideoHeaderData(source)

                override fun newArray(size: Int): Array<VideoHeaderData?> =
                    arrayOfNulls(size)
            }
    }
}
