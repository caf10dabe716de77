/*
 * Prepares process-wide state at startup: logging, the device's starting language and an optional
 * preferred locale, a Crashlytics device key, the messaging token saved to preferences, and topic
 * subscriptions. It also observes the process lifecycle so MessagingService.appRunning follows
 * foreground and background. The language captured in onCreate feeds systemLanguage and
 * SystemLocale, so both give "en" if read before onCreate has run. restart schedules MainActivity
 * about 100 ms ahead and then ends the process.
 */
package eu.tordario.prolepsis.app

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.HiltAndroidApp
import eu.tordario.prolepsis.BuildConfig
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.service.MessagingService
import eu.tordario.prolepsis.ui.MainActivity
import java.util.Locale
import javax.inject.Inject
import kotlin.system.exitProcess

@HiltAndroidApp(Application::class)
class App : Hilt_App(), AppConfig, LifecycleObserver {

    @Inject
    lateinit var prefs: Preferences

    override fun onCreate() {
        super.onCreate()
        LogCat.enable(BuildConfig.DEBUG, tag = getString(R.string.app_name))
        // Captured before Locale.setDefault below, so it records the device language rather than
        // the user's override.
        startingLanguage = Locale.getDefault().language ?: "en"
        // Only a stored setting whose locale has a non-blank language replaces the default; an
        // unknown or blank setting leaves the device default in place.
        LanguageSetting.fromValue(prefs.languageSetting)?.toLocale()?.takeIf { it.language?.isNotBlank() == true }?.let {
            Locale.setDefault(it)
        }

        // Set the device's Android ID as custom key
        try {
            val uuid: String? = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            // A missing ID is stored as an empty key value; any failure here is swallowed so
            // startup continues.
            FirebaseCrashlytics.getInstance().setCustomKey("DeviceId", uuid ?: "")
        } catch (e: Throwable) {}

        // Get and store firebase messaging token
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener {
                try {
                    // A failed task and a null result both become throws, so the single catch logs
                    // them and the previously stored token is kept.
                    if (!it.isSuccessful) throw Throwable("Failed to generate firebase token $it")
                    val token: String? = it.result
                    if (token == null) throw Throwable("Error while retrieving firebase token $it")
                    LogCat.log { "Token received" }
                    prefs.firebaseToken = token
                } catch (ex: Throwable) {
                    FirebaseCrashlytics.getInstance().log(ex.message ?: "error login")
                }
            }

        // Subscribe to News Topic for push notifications
        FirebaseMessaging.getInstance().subscribeToTopic("newArticles").addOnCompleteListener { task ->
            LogCat.log("FirebaseMessaging:newArticles") { task.toString() }
        }
        // Subscribe to Videos Topic for push notifications
        FirebaseMessaging.getInstance().subscribeToTopic("newVideos").addOnCompleteListener { task ->
            LogCat.log("FirebaseMessaging:newVideos") { task.toString() }
        }

        // App start/stop callbacks
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        LogCat.log { "Application stopped" }
        // Set on process ON_STOP so MessagingService can tell that no activity is in the
        // foreground.
        MessagingService.appRunning = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        LogCat.log { "Application started" }
        MessagingService.appRunning = true
    }

    /**
     * Maps the starting language to a LanguageSetting by case-insensitive match, e.g. "DE" matches
     * a setting whose locale language is "de"; with no match the result is "en".
     */
    override val systemLanguage: String
        get() = LanguageSetting.values().find { it.toLocale()?.language?.equals(startingLanguage, ignoreCase = true) == true }?.toLanguage() ?: "en"

    fun restart() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending restart
        // intent.
        val mPendingIntentId = 89123
        val mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val mgr: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A wall-clock alarm 100 ms ahead outlives exitProcess and relaunches MainActivity in a
        // new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
        exitProcess(0)
    }

    val appLocale: Locale
        get() = LanguageSetting.fromValue(prefs.languageSetting)?.toLocale() ?: SystemLocale

    companion object {
        const val HTML_FLAGS = HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM

        private var startingLanguage: String? = null

        /**
         * Lazy, so it is fixed at first access and does not follow later changes to
         * startingLanguage.
         */
        val SystemLocale: Locale by lazy { Locale(startingLanguage ?: "en") }

        internal var startingData: StartData = StartData()

        const val DateFormat: String = "yyyy-MM-dd"
        const val TimeFormat: String = "HH:mm"
        const val DateTimeFormat: String = "yyyy-MM-dd HH:mm:ss"
        const val DateStampFormat: String = "yyyyMMdd"
        const val TimeStampFormat: String = "yyyyMMddHHmmss"
    }
}
