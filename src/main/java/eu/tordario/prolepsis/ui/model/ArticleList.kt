/*
 * List rows: either a Separator with a date string or a Header wrapping an ArticleHeader.
 */
package eu.tordario.prolepsis.ui.model

sealed class ArticleList() {
    data class Separator(val date: String) : ArticleList()
    data class Header(val article: ArticleHeader) : ArticleList()
}
