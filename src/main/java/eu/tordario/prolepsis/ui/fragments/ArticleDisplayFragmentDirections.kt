/*
 * Creates navigation directions for the show_article action, putting the target article id in a
 * Bundle under "articleId", the key ArticleDisplayFragmentArgs.fromBundle reads.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R

class ArticleDisplayFragmentDirections private constructor() {
  private data class ShowArticle(
    val articleId: Int = -1
  ) : NavDirections {
    override val actionId: Int = R.id.show_article

    /**
     * A new Bundle is built on each access.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("articleId", this.articleId)
      return result
    }
  }

  companion object {
    fun showArticle(articleId: Int = -1): NavDirections = ShowArticle(articleId)
  }
}
