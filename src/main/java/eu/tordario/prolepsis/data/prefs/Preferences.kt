/*
 * Declares the app's persisted settings as read-write properties. Three of them, theme, auth and
 * reset, also get LiveData streams that observers can watch for changes.
 */
package eu.tordario.prolepsis.data.prefs

import androidx.lifecycle.LiveData

interface Preferences {

    /**
     * Implementations default these to ThemeSetting.System.value and LanguageSetting.System.value.
     */
    var themeSetting: Int
    var languageSetting: Int

    var firebaseToken: String?
    var auth: String?
    var reset: Boolean
    var lastEmail: String?
    var lastPassword: String?
    var nextTestQuestion: Long
    var gdpr: String?
    var welcome: String?
    var showWelcome: Boolean
    var updateLanguage: Boolean

    val themeSettingLive: LiveData<Int>
    val authLive: LiveData<String?>
    val resetLive: LiveData<Boolean>

    fun setTheme(value: Int)
    fun setLanguage(value: Int)

}
