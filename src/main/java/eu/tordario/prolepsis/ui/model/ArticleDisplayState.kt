/*
 * Article screen states: Loading may hold a null article, Viewing always holds one, and Error
 * holds only text.
 */
package eu.tordario.prolepsis.ui.model

sealed class ArticleDisplayState {
    data class Loading(val article: Article?) : ArticleDisplayState()
    data class Viewing(val article: Article) : ArticleDisplayState()
    data class Error(val error: String) : ArticleDisplayState()
}
