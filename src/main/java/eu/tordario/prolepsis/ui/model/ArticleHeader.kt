/*
 * Parcelable article summary for list rows, with read and module flags in place of an image.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Parcelable
import java.util.Date

interface ArticleHeader: Parcelable {
    val id: Int
    val title: String
    val content: String
    val read: Boolean
    val module: Boolean
    val date: Date
}
