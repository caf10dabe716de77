/*
 * Parcelable period header that exposes an id, a starting flag and its date as text.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

interface MenstruationHeader : Parcelable {
    val id: Int
    val starting: Boolean
    val date: String
}
