/*
 * Parcelable conversation summary, with the date kept as a String and flags for unread and mine.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable

interface Conversation: Parcelable {
    val id: Int
    val title: String
    val lastMessage: String
    val lastUser: String
    val date: String
    val unread: Boolean
    val mine: Boolean
}
