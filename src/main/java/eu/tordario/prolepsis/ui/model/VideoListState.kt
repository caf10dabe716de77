/*
 * Video list screen states: loading, error or viewing, each carrying the current search text,
 * which may be null.
 */
package eu.tordario.prolepsis.ui.model

sealed class VideoListState(val search: String?) {
    class Loading(search: String?): VideoListState(search)
    class Error(search: String?, val error: String): VideoListState(search)
    class Viewing(search: String?): VideoListState(search)
}
