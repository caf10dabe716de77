/*
 * Article list phases, each carrying the search text (possibly null) and the modules flag; these
 * are not data classes, so equality is by reference.
 */
package eu.tordario.prolepsis.ui.model

sealed class ArticleListState(val search: String?, val modules: Boolean) {
    class Loading(search: String?, modules: Boolean) : ArticleListState(search, modules)
    class Error(search: String?, modules: Boolean, val error: String) : ArticleListState(search, modules)
    class Viewing(search: String?, modules: Boolean) : ArticleListState(search, modules)
}
