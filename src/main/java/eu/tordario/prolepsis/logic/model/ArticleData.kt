/*
 * Holds one full article, with its content and optional image, as an Article whose parcel code
 * @Parcelize generates.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Article
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class ArticleData(
        override val id: Int,
        override val title: String,
        override val content: String,
        override val image: String?,
        override val date: Date)
    : Article
