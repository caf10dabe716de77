/*
 * A speaker's name and date that can be passed through an Android Parcel.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class Speaker(val name: String, val date: Date): Parcelable {
    /**
     * createFromParcel reads the fields in the order written here, name then date, so both methods
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Speaker> {
        override fun createFromParcel(parcel: Parcel): Speaker {
            // The !! assumes the name was written non-null, and the date comes back through Java
            // serialization, so the cast to Date must match what was written.
            return Speaker(parcel.readString()!!, parcel.readSerializable() as Date)
        }

        override fun newArray(size: Int): Array<Speaker?> {
            return arrayOfNulls(size)
        }
    }
}
