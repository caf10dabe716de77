/*
 * Parcelable contract for a full article; only the image may be null.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable
import java.util.Date

interface Article: Parcelable {
    val id: Int
    val title: String
    val content: String
    val image: String?
    val date: Date
}
