/*
 * Turns the stored theme setting into an AppCompatDelegate night mode and publishes it as the view
 * state. It also serves as FragmentParent, forwarding error, message and loading requests as
 * one-off commands. The mapped LiveData is observed forever from init, and that observer is
 * removed again in onCleared.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.prefs.ThemeSetting
import eu.tordario.prolepsis.data.repos.MainRepository
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.ui.model.MainCommand
import eu.tordario.prolepsis.ui.model.MainEvent
import eu.tordario.prolepsis.ui.model.MainState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    app: Application,
    repo: MainRepository
) : CoreViewModel<MainState, MainCommand, MainEvent>(app), FragmentParent {
    /**
     * Builds a new MainState each time themeSettingLive emits; for example, Dark becomes
     * MainState(MODE_NIGHT_YES).
     */
    private val settings = repo.themeSettingLive.map {
        MainState(resolveTheme(it))
    }

    // Kept as a single instance so it can be removed again in onCleared
    private val settingsObserver = Observer<MainState> {
        updateState(it)
    }

    init {
        // A mapped LiveData only updates while it has an observer, and this class has no lifecycle
        // owner; without this call no theme state would ever be set.
        settings.observeForever(settingsObserver)
    }

    override fun showError(error: String) {
        send(MainCommand.ShowError(error))
    }

    override fun showMessage(message: String) {
        send(MainCommand.ShowMessage(message))
    }

    override fun showLoading(show: Boolean) {
        send(MainCommand.Loading(show))
    }

    private fun resolveTheme(setting: ThemeSetting): Int {
        return when (setting) {
            ThemeSetting.System -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            ThemeSetting.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            ThemeSetting.Light -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeSetting.Auto -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        }
    }

    private fun updateState(newState: MainState) {
        setViewState(newState)
    }

    override fun onCleared() {
        super.onCleared()
        // Must pass the same instance that was registered, or the observer would stay attached
        // after the view model is cleared.
        settings.removeObserver(settingsObserver)
    }
}
