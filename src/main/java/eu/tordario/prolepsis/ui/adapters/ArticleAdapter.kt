/*
 * Paging adapter for a list that mixes article rows with date separators. ARTICLE_COMPARATOR lets
 * paging diff updated pages. Each view type is a layout resource id, which onCreateViewHolder maps
 * back to a holder. Article taps reach the listener as an Int through ArticleViewHolder.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.viewholders.ArticleViewHolder
import eu.tordario.prolepsis.ui.viewholders.DateSeparatorViewHolder

class ArticleAdapter(private val listener : (Int) -> Unit) :
    PagingDataAdapter<ArticleList, RecyclerView.ViewHolder>(ARTICLE_COMPARATOR) {

    companion object {
        val ARTICLE_COMPARATOR = object : DiffUtil.ItemCallback<ArticleList>() {
            // Headers match by article id and separators by date. A header and a separator never
            // count as the same item.
            override fun areItemsTheSame(oldItem: ArticleList, newItem: ArticleList): Boolean =
                (oldItem is ArticleList.Header && newItem is ArticleList.Header && oldItem.article.id == newItem.article.id)
                || (oldItem is ArticleList.Separator && newItem is ArticleList.Separator && oldItem.date == newItem.date)

            // Matched items are redrawn only when equals reports a difference.
            override fun areContentsTheSame(oldItem: ArticleList, newItem: ArticleList): Boolean =
                oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ArticleList.Separator -> R.layout.list_item_date_separator
        is ArticleList.Header -> R.layout.list_item_article
        // Paging returns null for a placeholder that is not loaded yet, so enabling placeholders
        // would make this throw.
        null -> throw UnsupportedOperationException("Unknown view")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // There is no else branch, so any other item type binds nothing.
        when {
            item is ArticleList.Separator -> (holder as DateSeparatorViewHolder).bind(item.date)
            item is ArticleList.Header -> (holder as ArticleViewHolder).bind(item.article)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = when (viewType) {
        // Every other view type, including the separator layout, gets a date separator holder.
        R.layout.list_item_article -> ArticleViewHolder.create(parent, listener)
        else -> DateSeparatorViewHolder.create(parent)
    }
}
