/*
 * Keeps the profile's theme and language settings and turns UI events into view state changes and
 * one-off commands. Every handler ends in loadValues, which reads theme and language back from the
 * repository, caches them in the two fields and sets the Viewing state. Info, GDPR and language
 * changes run in viewModelScope and show Loading while the repository is called. A null result
 * from the repository becomes an error command.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.App
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.ThemeSetting
import eu.tordario.prolepsis.data.repos.ProfileRepository
import eu.tordario.prolepsis.ui.model.ProfileCommand
import eu.tordario.prolepsis.ui.model.ProfileEvent
import eu.tordario.prolepsis.ui.model.ProfileState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    app: Application,
    private val repo: ProfileRepository,
    runInit: Boolean = true
) : CoreViewModel<ProfileState, ProfileCommand, ProfileEvent>(app) {

    /**
     * Cached copies of the last values read by loadValues; languageSelected compares against
     * language before it is refreshed.
     */
    private lateinit var theme: ThemeSetting
    private lateinit var language: LanguageSetting

    /**
     * With runInit false, both fields stay unset until loadValues runs, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    init {
        if (runInit) loadValues()
    }

    private fun loadValues() {
        theme = repo.getTheme()
        language = repo.getLanguage()
        viewState = ProfileState.Viewing(theme, language)
    }

    override fun processEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.ThemeSelected -> themeSelected(event.theme)
            is ProfileEvent.LanguageSelected -> languageSelected(event.language)
            // Casts the injected Application to App and throws ClassCastException if it is another
            // type.
            ProfileEvent.RestartApplication -> (getApplication() as App).restart()
            ProfileEvent.ShowInfo -> loadAppInfo()
            ProfileEvent.ShowGDPR -> loadGdprMessage()
            ProfileEvent.UpdateTest -> send(ProfileCommand.StartTest)
        }
    }

    private fun loadAppInfo() = viewModelScope.launch {
        viewState = ProfileState.Loading
        repo.getAppInformation()?.let { send(ProfileCommand.ShowInfo(it)) }
            ?: send(ProfileCommand.ShowError(getString(R.string.error_unknown_host)))
        loadValues()
    }

    private fun loadGdprMessage() = viewModelScope.launch {
        viewState = ProfileState.Loading
        repo.getGDPRMessage()?.let { send(ProfileCommand.ShowGDPR(it)) }
            ?: send(ProfileCommand.ShowError(getString(R.string.error_unknown_host)))
        loadValues()
    }

    private fun themeSelected(theme: ThemeSetting?) {
        try {
            // The finally block calls loadValues even if setTheme throws, so the view still
            // returns to the Viewing state.
            if (theme == null) send(ProfileCommand.ShowError(getString(R.string.error_theme_selection)))
            else repo.setTheme(theme)
        } finally {
            loadValues()
        }
    }

    private fun languageSelected(language: LanguageSetting?) = when (language) {
        null -> {
            send(ProfileCommand.ShowError(getString(R.string.error_language_selection)))
            loadValues()
        }
        else -> viewModelScope.launch {
            viewState = ProfileState.Loading
            repo.setLanguage(language)
            // Only sync with the server and recreate when the language actually changed
            if (this@ProfileViewModel.language != language) {
                repo.updateServerLanguage()
                send(ProfileCommand.Recreate)
            }
            loadValues()
        }
    }

}
