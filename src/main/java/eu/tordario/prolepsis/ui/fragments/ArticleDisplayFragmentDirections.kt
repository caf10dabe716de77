package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.tordario.prolepsis.R

class ArticleDisplayFragmentDirections private constructor() {
  /**
   * Sends the id under "articleId", the key that ArticleDisplayFragmentArgs.fromBundle reads.
   */
  private data class ShowArticle(
    val articleId: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.show_article

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("articleId", this.articleId)
      return result
    }
  }

  companion object {
    fun showArticle(articleId: Int = -1): NavDirections = ShowArticle(articleId)
  }
}
