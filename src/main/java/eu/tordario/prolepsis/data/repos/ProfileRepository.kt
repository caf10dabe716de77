/*
 * Backs the profile screen: it reads and writes the theme and language choices held in
 * Preferences, and fetches the welcome text, the GDPR text and a help video link from AppService.
 * Each fetch uses the language from resolveLanguage and runs inside withoutCredentials. The two
 * text fetches fall back to the copy cached in prefs and refresh that copy whenever the server
 * returns text. The help link is turned into VideoData and wrapped in a Result, with no caching.
 */
package eu.tordario.prolepsis.data.repos

import com.squareup.moshi.Moshi
import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.VideoEntity
import eu.tordario.prolepsis.data.model.toData
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.data.prefs.ThemeSetting
import eu.tordario.prolepsis.logic.model.VideoData
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileRepository @Inject constructor(
    moshi: Moshi,
    resolver: StringResolver,
    config: AppConfig,
    prefs: Preferences,
    service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

    /**
     * A stored value that fromValue cannot map, giving null, falls back to the System setting, and
     * getLanguage does the same.
     */
    fun getTheme() = ThemeSetting.fromValue(prefs.themeSetting) ?: ThemeSetting.System
    fun getLanguage() = LanguageSetting.fromValue(prefs.languageSetting) ?: LanguageSetting.System

    fun setTheme(themeValue: ThemeSetting) {
        prefs.setTheme(themeValue.value)
    }

    fun setLanguage(languageValue: LanguageSetting) {
        prefs.setLanguage(languageValue.value)
    }

    suspend fun getAppInformation(): String? {
        val language = resolveLanguage()
        val response = withoutCredentials {
            service.getWelcomeMessage(language)
        }

        var responseText: String? = null
        var welcomeMessage: String? = prefs.welcome
        if (response.success) {
            responseText = response.data?.content?.description
        }
        // Keep the cached message when the server returns none
        if(responseText != null || welcomeMessage == null) {
            // For example, with "A" cached and a failed or empty response, "A" is kept; with
            // nothing cached and a failed response, the result is null.
            welcomeMessage = responseText
        }

        // Only non-null text is written back, so a failed fetch never clears an existing cached
        // message.
        if(welcomeMessage != null) {
            prefs.welcome = welcomeMessage
        }
        return welcomeMessage
    }

    suspend fun getGDPRMessage(): String? {
        val language = resolveLanguage()
        val response = withoutCredentials {
            service.getGDPR(language)
        }

        var responseText: String? = null
        var gdprMessage: String? = prefs.gdpr
        if (response.success) {
            responseText = response.data?.content?.description
        }
        // Keep the cached message when the server returns none
        if(responseText != null || gdprMessage == null) {
            gdprMessage = responseText
        }

        // This follows the same cache rules as getAppInformation, but against prefs.gdpr.
        if(gdprMessage != null) {
            prefs.gdpr = gdprMessage
        }
        return gdprMessage
    }

    suspend fun getHelpLink(): Result<VideoData> {
        val language = resolveLanguage()
        val response = withoutCredentials {
            service.getHelp(language)
        }

        // Either an unsuccessful response or a successful one without a url gives a Failure, each
        // with its own message.
        return if (response.success) {
            val url = response.data?.content?.url
            if (url != null) {
                // The help video is built in place, with a fixed id and the current time
                // as its date.
                val video =
                    VideoEntity(
                        id = -1,
                        title = "Help",
                        description = "Help Video",
                        date = Date(),
                        path = url)
                // The resolved language is passed on so that the VideoData matches the language
                // the link was requested in.
                val data = video.toData(language)
                Result.Success(data)
            } else {
                Result.Failure("Unable to resolve url")
            }
        } else {
            Result.Failure("Invalid help link received")
        }
    }

}
