/*
 * Link targets: an external Uri, or an article or video by id.
 */
package eu.tordario.prolepsis.logic.model

import android.net.Uri

sealed class LinkType {
    data class External(val uri: Uri) : LinkType()
    data class Article(val id: Int) : LinkType()
    data class Video(val id: Int) : LinkType()
}
