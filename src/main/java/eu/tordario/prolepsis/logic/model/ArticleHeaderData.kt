/*
 * Carries the fields an article list row needs, including read and module flags, as an
 * ArticleHeader parcelled through @Parcelize.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.ArticleHeader
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class ArticleHeaderData(
        override val id: Int,
        override val title: String,
        override val content: String,
        override val read: Boolean,
        override val module: Boolean,
        override val date: Date)
    : ArticleHeader
