/*
 * Loads one article by id from the repository and shows it as a Loading, Viewing or Error state,
 * and turns link clicks into commands for the UI. Both construction and the Reload event go
 * through loadArticle, which cancels any earlier load job so only the newest result sets the
 * state. Video links run in their own coroutine: it shows Loading over the current article, looks
 * up the video, sends LaunchVideo or ShowError, and then puts the earlier state back.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.ArticleRepository
import eu.tordario.prolepsis.data.repos.VideoRepository
import eu.tordario.prolepsis.logic.model.LinkType
import eu.tordario.prolepsis.ui.model.ArticleDisplayCommand
import eu.tordario.prolepsis.ui.model.ArticleDisplayEvent
import eu.tordario.prolepsis.ui.model.ArticleDisplayState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [CoreViewModel] implementation responsible for loading and displaying an article.
 */
class ArticleDisplayViewModel @AssistedInject constructor(
    app: Application,
    private val repo: ArticleRepository,
    private val videoRepo: VideoRepository,
    @Assisted val articleId: Int,
    runInit: Boolean = true
) : CoreViewModel<ArticleDisplayState, ArticleDisplayCommand, ArticleDisplayEvent>(app) {

    /**
     * Tracks only the article load so that a reload can cancel it; video lookups are not kept here
     * and are never cancelled.
     */
    private var loadJob: Job? = null

    init {
        // With runInit false, nothing loads until a Reload event arrives.
        if(runInit) loadArticle()
    }

    override fun processEvent(event: ArticleDisplayEvent) {
        when (event) {
            is ArticleDisplayEvent.Reload -> loadArticle()
            is ArticleDisplayEvent.LinkClicked -> followLink(event.url)
        }
    }

    private fun loadArticle(){
        // The shown article carries into Loading only when the state is Viewing, and viewState is
        // read only once initialized is true.
        val old = if(initialized){
            (viewState as? ArticleDisplayState.Viewing)?.article
        } else { null }
        // Cancelling keeps an older, slower load from overwriting the state after a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            viewState = ArticleDisplayState.Loading(old)
            // A failure replaces the article with Error, so the old article is no longer shown.
            when(val result = repo.getArticle(articleId)){
                is Result.Failure -> viewState = ArticleDisplayState.Error(result.message)
                is Result.Success -> viewState = ArticleDisplayState.Viewing(result.data)
            }
        }
    }

    private fun followLink(url: String?){
        if(url == null) return
        val linkType = repo.getLinkType(url)
        LogCat.log { "Link type resolved $linkType" }
        when(linkType){
            is LinkType.External -> send(ArticleDisplayCommand.OpenLink(linkType.uri))
            is LinkType.Article -> send(ArticleDisplayCommand.ShowArticle(linkType.id))
            is LinkType.Video -> loadAndShowVideo(linkType.id)
            // Links that resolve to no type are ignored.
            null -> {}
        }
    }

    private fun loadAndShowVideo(id: Int){
        viewModelScope.launch {
            // Restored once the video lookup has finished
            val currentState = viewState
            val loading = ArticleDisplayState.Loading((currentState as? ArticleDisplayState.Viewing)?.article)
            viewState = loading
            when(val video = videoRepo.getVideo(id)){
                is Result.Success -> {
                    val uri = videoRepo.getVideoUri(getApplication<Application>(), video.data.path, video.data.videoType)
                    send(ArticleDisplayCommand.LaunchVideo(uri))
                }
                is Result.Failure -> send(ArticleDisplayCommand.ShowError(video.message))
            }
            // Puts back the state captured before the lookup, whether the video was found or not,
            // so the Loading overlay never sticks, unless an article load has set a newer state.
            if (viewState === loading) viewState = currentState
        }
    }

}
