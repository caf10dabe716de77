/*
 * Closed set of home-screen commands: navigation targets that carry ids, URIs or bundles, prompts,
 * loading and message display, and keyboard hiding. Being sealed, a `when` over it can be
 * exhaustive.
 */
package eu.tordario.prolepsis.ui.model

import android.net.Uri
import android.os.Bundle

sealed class HomeCommand {

    object ShowLogin : HomeCommand()
    data class Initialize(val position: Int) : HomeCommand()
    data class ShowArticle(val articleId: Int) : HomeCommand()
    data class LaunchVideo(val uri: Uri) : HomeCommand()
    data class ShowExam(val examId: Int) : HomeCommand()
    data class ShowMenstruation(val menstruationId: Int) : HomeCommand()
    data class ShowMessages(val conversationId: Int, val mine: Boolean) :
        HomeCommand()

    /**
     * Holds a result Bundle under a string key, tagged with a child Class; the star projection
     * accepts any class.
     */
    data class ForwardResult(val child: Class<*>, val key: String, val bundle: Bundle) :
        HomeCommand()

    data class Reload(val id: String, val child: Class<*>) : HomeCommand()
    object AskTakeQuestionnaire : HomeCommand()
    object TakeQuestionnaire : HomeCommand()
    /**
     * One command covers both showing and hiding, chosen by the show flag.
     */
    data class ShowLoading(val show: Boolean) : HomeCommand()
    data class ShowError(val message: String) : HomeCommand()
    data class ShowWelcome(val message: String) : HomeCommand()
    object HideKeyboard : HomeCommand()
    object AskShowInvitations : HomeCommand()
    object ShowInvitations : HomeCommand()
    object AskChatName : HomeCommand()
}
