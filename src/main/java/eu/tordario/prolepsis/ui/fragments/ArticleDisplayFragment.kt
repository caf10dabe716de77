/*
 * Shows a single article, identified by the articleId navigation argument, and lets the user open
 * its links, reload it or leave the screen. The view model is built from the injected factory and
 * that id. updateState turns each state into which panels are visible and what content they show.
 * newCommand carries out one-off commands: opening a link, moving to another article or showing a
 * snackbar. Swipe-to-refresh, the retry button and link taps are all sent to the view model as
 * events. Back presses are handled here rather than by the default behaviour.
 */
package eu.tordario.prolepsis.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.app.GlideApp
import eu.tordario.prolepsis.app.withProgress
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.HandledLinkMovementMethod
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.core.widget.showSnackBar
import eu.tordario.prolepsis.databinding.FragmentArticleDisplayBinding
import eu.tordario.prolepsis.logic.viewmodels.ArticleDisplayViewModel
import eu.tordario.prolepsis.ui.model.ArticleDisplayCommand
import eu.tordario.prolepsis.ui.model.ArticleDisplayEvent
import eu.tordario.prolepsis.ui.model.ArticleDisplayState
import javax.inject.Inject

@AndroidEntryPoint(CoreFragment::class)
class ArticleDisplayFragment : Hilt_ArticleDisplayFragment<ArticleDisplayState, ArticleDisplayCommand, ArticleDisplayEvent, ArticleDisplayViewModel, FragmentArticleDisplayBinding>() {

    companion object {
        const val TAG = "ArticleDisplayFragment"
        /**
         * Result key posted by finished() with an empty bundle, so a listener learns only that the
         * screen was left.
         */
        const val ARTICLE_RESULT = "ArticleDisplayFragment_result"
    }

    /**
     * Passed with args.articleId to AppModule.provideFactory, so the view model is created for the
     * article id from navigation.
     */
    @Inject
    lateinit var factory: AppModule.ArticleDisplayFactory

    /**
     * Read lazily from the fragment arguments; if no id was passed, fromBundle gives -1.
     */
    private val args by navArgs<ArticleDisplayFragmentArgs>()

    override val vm by viewModels<ArticleDisplayViewModel> { AppModule.provideFactory(factory, args.articleId) }

    /**
     * Inflated on first access; every view property below goes through it.
     */
    override val binding by lazy { FragmentArticleDisplayBinding.inflate(layoutInflater) }

    private val root: CoordinatorLayout by lazy { binding.root }

    private val content: ConstraintLayout by lazy { binding.articleContent }
    private val title: TextView by lazy { binding.title }
    private val refresh: SwipeRefreshLayout by lazy { binding.refresh }
    private val image: ImageView by lazy { binding.image }
    private val text: TextView by lazy { binding.text }

    /**
     * The error text, retry button and progress view come from the shared loading layout inside
     * this screen.
     */
    private val error: TextView by lazy { binding.loading.error }
    private val retry: MaterialButton by lazy { binding.loading.retry }

    private val loading: FrameLayout by lazy { binding.loading.progress }

    override fun initView(state: Bundle?) {
        // Enable links replacement in text
        // And intercept opening links
        LinkifyCompat.addLinks(text, Linkify.WEB_URLS)
        // A tapped URL goes to linkClicked, which sends it to the view model.
        text.movementMethod = HandledLinkMovementMethod(::linkClicked)
    }

    override fun setUpListeners() {
        refresh.setOnRefreshListener { reload() }
        // Pull-to-refresh and retry both send the same Reload event.
        retry.setOnClickListener { reload() }

        // Tied to the view lifecycle, so it is removed with the view; it is created enabled and
        // always runs finished().
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * OpenLink and LaunchVideo both end in the same ACTION_VIEW intent; ShowArticle takes the
     * show_article action with the new id.
     */
    override fun newCommand(command: ArticleDisplayCommand) = when (command) {
        is ArticleDisplayCommand.OpenLink -> openLink(command.uri)
        is ArticleDisplayCommand.ShowArticle -> findNavController().navigate(
            ArticleDisplayFragmentDirections.showArticle(command.id)
        )
        is ArticleDisplayCommand.ShowError -> root.showSnackBar(command.message, Snackbar.LENGTH_LONG)
        is ArticleDisplayCommand.LaunchVideo -> openLink(command.uri)
    }

    override fun updateState(state: ArticleDisplayState) {
        // Skips rendering when the fragment has no context.
        val context = context ?: return

        // For Loading, Viewing and Error, only the matching panel is shown; retry appears only
        // together with the error text.
        loading.setVisible(state is ArticleDisplayState.Loading)
        content.setVisible(state is ArticleDisplayState.Viewing)

        val error = state is ArticleDisplayState.Error
        this.error.setVisible(error)
        this.error.setValue((state as? ArticleDisplayState.Error)?.error)
        retry.setVisible(error)
        // Stops the refresh spinner on every update, including a new Loading state.
        refresh.isRefreshing = false

        if (state is ArticleDisplayState.Viewing) {
            title.text = state.article.title
            // The article content is parsed as HTML in compact mode, keeping CSS colours.
            text.text = HtmlCompat.fromHtml(
                state.article.content,
                HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
            )
            // The image view is hidden when the article has no image; otherwise Glide loads it,
            // with a progress placeholder and a broken-image drawable on failure.
            state.article.image?.let {
                image.setVisible(true)
                GlideApp.with(this)
                    .load(it)
                    .withProgress(context, 20f, 100f)
                    .error(R.drawable.ic_broken_image)
                    .into(image)
            } ?: image.setVisible(false)
        }
    }

    private fun reload() {
        vm.process(ArticleDisplayEvent.Reload)
    }

    private fun linkClicked(url: String) {
        vm.process(ArticleDisplayEvent.LinkClicked(url))
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finished()
        }
    }

    private fun openLink(uri: Uri) {
        // Any failure, such as no app able to handle the URI, is caught and shown as a toast
        // containing the URI.
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (t: Throwable) {
            Toast.makeText(requireContext(),
                getString(R.string.error_opening_link, uri.toString()),
                Toast.LENGTH_LONG).show()
        }
    }

    private fun finished() {
        // The result is set before navigating up so it is in place when the previous screen
        // resumes.
        setFragmentResult(ARTICLE_RESULT, bundleOf())
        findNavController().navigateUp()
    }
}
