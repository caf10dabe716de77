/*
 * Parcelable, so any implementation can be written into a Bundle or Intent.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

interface Invitation : Parcelable {
    val id: Int
    val from: String
    val title: String
}
