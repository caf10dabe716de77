/*
 * Parcelable participant contract holding an id, a name and an email.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

interface Participant : Parcelable {
    val id: Int
    val name: String
    val email: String
}
