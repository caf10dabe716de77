/*
 * Turns stored preferences into UI settings: the theme as observable LiveData and the locale for
 * the chosen language, each with a fallback when the stored value is not recognised.
 */
package eu.tordario.prolepsis.data.repos

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.squareup.moshi.Moshi

import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.data.prefs.ThemeSetting

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MainRepository @Inject constructor(
    moshi: Moshi, resolver: StringResolver, config: AppConfig, prefs: Preferences, service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

    /**
     * An unknown stored value maps to ThemeSetting.System instead of null, so observers always
     * receive a theme.
     */
    val themeSettingLive: LiveData<ThemeSetting> = prefs.themeSettingLive
            .map { ThemeSetting.fromValue(it) ?: ThemeSetting.System }

    /**
     * If the stored language is unknown or toLocale gives null, a Locale is built from
     * config.systemLanguage.
     */
    fun getLocale(): Locale = LanguageSetting.fromValue(prefs.languageSetting)?.toLocale()
            ?: Locale(config.systemLanguage)

}
