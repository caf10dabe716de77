/*
 * Implements the Video interface as a parcelable record, so a video with its source kind can cross
 * Android Parcels. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package eu.tordario.prolepsis.logic.model

import android.os.Parcel
import android.os.Parcelable
import eu.tordario.prolepsis.ui.model.Video
import java.util.Date

data class VideoData(
    override val id: Int,
    override val title: String,
    override val date: Date,
    override val description: String?,
    override val path: String,
    override val videoType: VideoType,
) : Video, Parcelable {

    /**
     * The date is read with readSerializable and cast back to Date. title, path and the type name
     * must be non-null or their !! throws, while description may come back null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readSerializable() as Date,
        source.readString(),
        source.readString()!!,
        VideoType.valueOf(source.readString()!!),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeSerializable(date)
        writeString(description)
        writeString(path)
        // The type is written as its constant name and restored with VideoType.valueOf, so the
        // name must match a VideoType constant.
        writeString(videoType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoData> = object : Parcelable.Creator<VideoData> {
            override fun createFromParcel(source: Parcel): VideoData = VideoData(source)
            override fun newArray(size: Int): Array<VideoData?> = arrayOfNulls(size)
        }
    }
}
