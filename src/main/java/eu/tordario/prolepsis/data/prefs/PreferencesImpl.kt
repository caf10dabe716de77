/*
 * Backs Preferences with one private SharedPreferences file named by the constructor, with key
 * names read from string resources. Nothing is cached in fields: each getter reads the file and
 * each setter writes through an edit that applies asynchronously. The class registers itself as a
 * change listener. It seeds the theme, auth and reset LiveData once at construction, then re-posts
 * them whenever their keys change.
 */
package eu.tordario.prolepsis.data.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData

import eu.tordario.prolepsis.R

class PreferencesImpl(app: Application, name: String)
    : Preferences, SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        private const val TAG = "Preferences"
    }

    /**
     * Initializers run in textual order, so these keys must stay above the init block, whose
     * getters read them.
     */
    private val KEY_THEME = app.getString(R.string.KEY_THEME)
    private val KEY_TOKEN = app.getString(R.string.KEY_TOKEN)
    private val KEY_RESET = app.getString(R.string.KEY_RESET)
    private val KEY_EMAIL = app.getString(R.string.KEY_EMAIL)
    private val KEY_PASSWORD = app.getString(R.string.KEY_PASSWORD)
    private val KEY_FIREBASE = app.getString(R.string.KEY_FIREBASE)
    private val KEY_LANGUAGE = app.getString(R.string.KEY_LANGUAGE)
    private val KEY_NEXT_TEST = app.getString(R.string.KEY_NEXT_TEST)
    private val KEY_GDPR = app.getString(R.string.KEY_GDPR)
    private val KEY_WELCOME = app.getString(R.string.KEY_WELCOME)
    private val KEY_SHOW_WELCOME = app.getString(R.string.KEY_SHOW_WELCOME)
    private val KEY_UPDATE_LANGUAGE = app.getString(R.string.KEY_UPDATE_LANGUAGE)

    private val prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * These start empty and only hold a value once the main thread delivers the init block's
     * postValue calls.
     */
    override val themeSettingLive = MutableLiveData<Int>()
    override val authLive = MutableLiveData<String?>()
    override val resetLive = MutableLiveData<Boolean>()

    init {
        // Registering before seeding means a change made just after construction still reaches the
        // LiveData.
        prefs.registerOnSharedPreferenceChangeListener(this)
        // postValue works from any thread and hands the value to observers later on the main
        // thread.
        themeSettingLive.postValue(themeSetting)
        authLive.postValue(auth)
        resetLive.postValue(reset)
    }

    override var themeSetting: Int
        get() = prefs.getInt(KEY_THEME, ThemeSetting.System.value)
        set(value) {
            // The in-memory map updates at once, so the getter returns the new value even before
            // the disk write finishes.
            prefs.edit { putInt(KEY_THEME, value) }
        }

    override var languageSetting: Int
        get() = prefs.getInt(KEY_LANGUAGE, LanguageSetting.System.value)
        set(value) {
            prefs.edit { putInt(KEY_LANGUAGE, value) }
        }

    override var firebaseToken: String?
        get() = prefs.getString(KEY_FIREBASE, null)
        set(value) {
            prefs.edit { putString(KEY_FIREBASE, value) }
        }

    override var auth: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) {
            prefs.edit { putString(KEY_TOKEN, value) }
        }

    override var reset: Boolean
        get() = prefs.getBoolean(KEY_RESET, false)
        set(value) {
            prefs.edit { putBoolean(KEY_RESET, value) }
        }

    override var lastEmail: String?
        get() = prefs.getString(KEY_EMAIL, null)
        set(value) {
            prefs.edit { putString(KEY_EMAIL, value) }
        }

    override var lastPassword: String?
        get() = prefs.getString(KEY_PASSWORD, null)
        set(value) {
            prefs.edit { putString(KEY_PASSWORD, value) }
        }

    /**
     * This reads 0 when nothing has been stored yet.
     */
    override var nextTestQuestion: Long
        get() = prefs.getLong(KEY_NEXT_TEST, 0)
        set(value) {
            prefs.edit { putLong(KEY_NEXT_TEST, value) }
        }

    override var gdpr: String?
        get() = prefs.getString(KEY_GDPR, null)
        set(value) {
            prefs.edit { putString(KEY_GDPR, value) }
        }

    override var welcome: String?
        get() = prefs.getString(KEY_WELCOME, null)
        set(value) {
            prefs.edit { putString(KEY_WELCOME, value) }
        }

    /**
     * showWelcome and updateLanguage default to true, unlike reset, which defaults to false.
     */
    override var showWelcome: Boolean
        get() = prefs.getBoolean(KEY_SHOW_WELCOME, true)
        set(value) {
            prefs.edit { putBoolean(KEY_SHOW_WELCOME, value) }
        }

    override var updateLanguage: Boolean
        get() = prefs.getBoolean(KEY_UPDATE_LANGUAGE, true)
        set(value) {
            prefs.edit { putBoolean(KEY_UPDATE_LANGUAGE, value) }
        }

    /**
     * Writing only on a real change avoids a redundant edit and the listener call that goes with
     * it.
     */
    override fun setTheme(value: Int) {
        if (themeSetting != value) {
            themeSetting = value
        }
    }

    /**
     * languageSetting has no LiveData, so the listener below ignores its key and nothing is
     * posted.
     */
    override fun setLanguage(value: Int) {
        if (languageSetting != value) {
            languageSetting = value
        }
    }

    /**
     * Only the three keys with LiveData are handled. The value is re-read through the getter
     * rather than taken from the arguments. For example, setting auth to "x" posts "x" to
     * authLive.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == KEY_THEME) {
            themeSettingLive.postValue(themeSetting)
        } else if (key == KEY_TOKEN) {
            authLive.postValue(auth)
        } else if (key == KEY_RESET) {
            resetLive.postValue(reset)
        }
    }

}
