/*
 * One-off actions for the article screen: show an article by id, open or play a Uri, or report an
 * error message.
 */
package eu.tordario.prolepsis.ui.model

import android.net.Uri

sealed class ArticleDisplayCommand {
    data class ShowArticle(val id: Int) : ArticleDisplayCommand()
    data class OpenLink(val uri: Uri) : ArticleDisplayCommand()
    data class ShowError(val message: String) : ArticleDisplayCommand()
    data class LaunchVideo(val uri: Uri): ArticleDisplayCommand()
}
