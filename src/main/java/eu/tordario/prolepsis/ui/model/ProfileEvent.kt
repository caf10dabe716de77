/*
 * User actions on the profile screen: choose a theme or language, restart the app, update the
 * test, or open the GDPR or info text.
 */
package eu.tordario.prolepsis.ui.model

import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.ThemeSetting

sealed class ProfileEvent {
    /**
     * The type allows a null theme, so any handler of this event must cover that case.
     */
    data class ThemeSelected(val theme: ThemeSetting?) : ProfileEvent()
    data class LanguageSelected(val language: LanguageSetting?) : ProfileEvent()
    object RestartApplication : ProfileEvent()
    object UpdateTest : ProfileEvent()
    object ShowGDPR : ProfileEvent()
    object ShowInfo : ProfileEvent()
}
