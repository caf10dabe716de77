package eu.tordario.prolepsis.ui.model

import android.os.Parcelable
import java.util.Date

/**
 * Interface representing a menstruation period with its start and end dates.
 */
interface Menstruation : Parcelable {
    /**
     * Extends Parcelable, so every implementation must also be parcelable to travel in a Bundle.
     */
    val id: Int
    val start: Date
    val end: Date
}
