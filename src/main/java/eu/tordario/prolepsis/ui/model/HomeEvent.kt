/*
 * Sealed set of events, so a when over HomeEvent can cover every case without an else branch.
 */
package eu.tordario.prolepsis.ui.model

import android.os.Bundle

sealed class HomeEvent {
    object Help : HomeEvent()
    data class WelcomeShowResult(val skip: Boolean) : HomeEvent()
    data class LoggedIn(val takeTest: Boolean) : HomeEvent()
    data class FailedReload(val id: String) : HomeEvent()

    data class NewResult(val key: String, val bundle: Bundle) : HomeEvent()
    /**
     * Nullable, so the result has three states: true, false or null.
     */
    data class QuestionnaireQuestionResult(val result: Boolean?) : HomeEvent()
    data class InvitationsQuestionResult(val show: Boolean) : HomeEvent()
    data class InvitationsResult(val changed: Boolean) : HomeEvent()
}
