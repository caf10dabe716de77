/*
 * Renders one article entry in a list. bind stores the article id for click handling, renders the
 * HTML body, formats the date as hours and minutes, and marks unread articles in bold. It also
 * shows the module icon only when the article's module flag is set. Taps report only the stored id
 * to the listener.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.ListItemArticleBinding
import eu.tordario.prolepsis.ui.model.ArticleHeader

class ArticleViewHolder private constructor(
    private val binding: ListItemArticleBinding,
    listener: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each view is looked up from the binding lazily, on first use in bind, rather than at
     * construction.
     */
    private val time: TextView by lazy { binding.time }
    private val title: TextView by lazy { binding.title }
    private val text: TextView by lazy { binding.text }
    private val module: ImageView by lazy { binding.module }
    /**
     * This stays null until the first bind, so a tap before binding calls nothing.
     */
    private var articleId: Int? = null

    init {
        binding.root.setOnClickListener {
            articleId?.let { listener(it) }
        }
    }

    fun bind(article: ArticleHeader) {
        articleId = article.id
        // COMPACT mode separates block elements with single line breaks, and the CSS option lets
        // color styles in the HTML apply to the text.
        text.text = HtmlCompat.fromHtml(
            article.content,
            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
        )
        time.text = article.date.asString("HH:mm")
        title.text = article.title
        // Both title and time are restyled on every bind, so a recycled row never keeps the
        // previous article's weight.
        val style = if (article.read) Typeface.NORMAL else Typeface.BOLD
        title.setTypeface(null, style)
        time.setTypeface(null, style)
        module.setVisible(article.module)
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int) -> Unit): ArticleViewHolder {
            val binding = ListItemArticleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ArticleViewHolder(binding, listener)
        }
    }
}
