/*
 * Article screen inputs: a reload, or a link click whose URL may be null.
 */
package eu.tordario.prolepsis.ui.model

sealed class ArticleDisplayEvent {
    object Reload : ArticleDisplayEvent()
    data class LinkClicked(val url: String?) : ArticleDisplayEvent()
}
