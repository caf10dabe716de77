/*
 * Carries the article id for the article display screen and converts it to and from a Bundle under
 * the key "articleId".
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArticleDisplayFragmentArgs(
    val articleId: Int = -1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("articleId", this.articleId)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_EXPRESSION")
        fun fromBundle(bundle: Bundle): ArticleDisplayFragmentArgs {
            bundle.classLoader = ArticleDisplayFragmentArgs::class.java.classLoader
            val __articleId : Int
            // A missing key gives -1, the same as the constructor default, so a screen opened
            // without an id still gets a value.
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getInt("articleId")
            } else {
                __articleId = -1
            }
          return ArticleDisplayFragmentArgs(__articleId)
        }
    }
}
