/*
 * The profile screen is either loading or showing the current theme and language settings.
 */
package eu.tordario.prolepsis.ui.model

import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.ThemeSetting

sealed class ProfileState {
    object Loading : ProfileState()
    /**
     * Unlike the selection events, both settings here are non-null.
     */
    data class Viewing(
        val theme: ThemeSetting,
        val language: LanguageSetting
    ) : ProfileState()
}
