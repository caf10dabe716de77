/*
 * Sealed command type for the article list, with no subclasses declared.
 */
package eu.tordario.prolepsis.ui.model

sealed class ArticleListCommand {
}
