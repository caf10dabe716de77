/*
 * Tests the profile screen's theme and language settings, the privacy and about dialogs, retaking
 * the questionnaire and the restart button, each starting signed in as a new user past onboarding.
 * open() registers lifecycle callbacks that record each MainActivity created, so a test can wait
 * for the recreation a theme or language change causes and then point the Driver at the new
 * activity. Recorder captures requests by becoming the JVM's default ProxySelector and forwarding
 * each request to its real target, so tests can check paths and whether an Authorization header
 * was sent. An @After hook puts back the default locale a language choice changes.
 */
package eu.tordario.prolepsis

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AppCompatDelegate
import com.sun.net.httpserver.HttpServer
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.ThemeSetting
import eu.tordario.prolepsis.stub.AndroidHostRunner
import eu.tordario.prolepsis.ui.MainActivity
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.Permission
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AndroidHostRunner::class)
class ProfileTest {

    /**
     * Set by open(), which each test must call before using it.
     */
    private lateinit var driver: Driver
    /**
     * Holds each MainActivity created after open() registers its callbacks, the launched one
     * first, so a size of 2 means one recreation.
     */
    private val created = CopyOnWriteArrayList<MainActivity>()
    /**
     * Read when the test instance is built, before any test changes the default.
     */
    private val locale = Locale.getDefault()

    /** A chosen language stays the JVM's default locale, which the next test's App would take for the device's. */
    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun theChosenThemeIsSavedAndMainActivityFollowsIt() {
        open()
        choose(R.id.theme, "Dark")
        driver.waitUntil("the activity recreated") { created.size == 2 }
        // Later lookups must go to the recreated activity, not the one it replaced.
        driver.activity = created.last()
        assertEquals(ThemeSetting.Dark.value, driver.app.prefs.themeSetting)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, driver.activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // The recreated spinner still shows the chosen entry.
        driver.waitForText("Dark")
    }

    @Test
    fun eachThemeMapsToItsNightMode() {
        // on the home screen: the profile's spinner would put back the theme its view model holds
        open(profile = false)
        val modes = mapOf(
            ThemeSetting.Dark to AppCompatDelegate.MODE_NIGHT_YES, ThemeSetting.Light to AppCompatDelegate.MODE_NIGHT_NO,
            ThemeSetting.Auto to AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, ThemeSetting.System to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
        for ((theme, mode) in modes) {
            driver.app.prefs.setTheme(theme.value)
            // Checks the latest activity, since a theme change may recreate it.
            driver.waitUntil("${theme.name} as night mode $mode") { created.last().delegate.localNightMode == mode }
        }
    }

    @Test
    fun theChosenLanguageIsSentToTheServerAndUsedByTheRecreatedActivityAndLaterRequests() = Recorder().use { recorder ->
        val user = open()
        choose(R.id.language, "Greek")
        driver.waitUntil("the activity recreated") { created.size == 2 }
        driver.activity = created.last()
        // The server path uses "gr" while the locale below is "el"; "(auth)" shows the update
        // carried the session token.
        assertTrue(recorder.requests.contains("PATCH /api/gr/profile/update (auth)"))
        // A fresh login returns the stored language, showing the choice was saved on the server.
        assertTrue(Server.call("POST", "api/login", mapOf("email" to user.email, "password" to user.password)).second.contains("\"language\":\"gr\""))
        assertEquals("el", driver.activity.resources.configuration.locales[0].language)
        driver.click("Privacy policy")
        driver.waitForText("You can ask us to delete them at any time. (Greek)")
        assertTrue(recorder.requests.contains("GET /api/gr/gdpr"))
    }

    @Test
    fun eachLanguageMapsToItsServerCodeAndLocale() = Recorder().use { recorder ->
        open()
        // Each entry is "server code/locale language/label": for Greek, the about text must
        // contain "(Greek)", and the last welcome_message request must be under /api/gr/ with the
        // app locale's language el.
        val expected = listOf(
            LanguageSetting.English to "en/en/English", LanguageSetting.Greek to "gr/el/Greek",
            LanguageSetting.Portuguese to "pt/pt/Portuguese", LanguageSetting.Italian to "it/it/Italian",
            LanguageSetting.System to "en/en/English"
        )
        for ((language, codes) in expected) {
            driver.app.prefs.languageSetting = language.value
            driver.click("About this app")
            driver.waitForText("(" + codes.substringAfterLast('/') + ")")
            driver.click("OK")
            // For example, "GET /api/gr/welcome_message" gives "gr".
            val path = recorder.requests.last { it.endsWith("/welcome_message") }.removePrefix("GET /api/").substringBefore('/')
            // The entry's name is the failure message, so a mismatch says which language failed.
            assertEquals(language.name, codes.substringBeforeLast('/'), path + "/" + driver.app.appLocale.language)
        }
    }

    @Test
    fun theGdprTextAndTheAppInformationOpenInMessageDialogs() {
        open()
        driver.click("Privacy policy")
        driver.waitForText("You can ask us to delete them at any time. (English)")
        // Accepting closes the privacy text; the about dialog then shows no Accept button.
        driver.click("Accept")
        driver.click("About this app")
        driver.waitForText("Welcome! This app helps you keep track of your breast health")
        assertFalse(driver.shows("Accept"))
    }

    @Test
    fun updateTestOpensTheQuestionnaire() {
        open()
        driver.click("Retake the questionnaire")
        driver.waitForText("How old are you?")
    }

    /**
     * App.restart sets the alarm and then calls System.exit. For this test the JVM refuses the exit
     * (a security manager, the JDK's own way to keep a host alive), so the alarm can be read.
     */
    @Test
    @Suppress("DEPRECATION")
    fun restartSchedulesMainActivityThenEndsTheProcess() {
        open()
        val restart = driver.activity.findViewById<View>(R.id.restart)!!
        // The button is hidden, yet performClick below still runs its handler.
        assertEquals(View.GONE, restart.visibility)
        val before = System.currentTimeMillis()
        // Kept so the finally block puts the host's manager back even if the click fails in
        // another way.
        val host = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {
                // Only exit permissions are refused; all others pass because nothing is thrown for
                // them.
                if (perm.name.startsWith("exitVM")) throw SecurityException(perm.name)
            }
        })
        // Null if the click returned normally, otherwise the refused permission's name, "exitVM.0"
        // for exit status 0.
        val exit = try {
            restart.performClick()
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(host)
        }
        assertEquals("exitVM.0", exit)
        val alarm = shadowOf(driver.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.RTC, alarm.type)
        // The alarm is expected about 100 ms after the click: no earlier than before + 100 and no
        // later than the current time + 100.
        assertTrue(alarm.triggerAtTime in before + 100..System.currentTimeMillis() + 100)
        assertTrue(shadowOf(alarm.operation).isActivity)
        assertEquals(MainActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    /** Starts signed in, past the onboarding, on the profile; notes every MainActivity created. */
    private fun open(profile: Boolean = true): Server.User {
        val user = Server.newUser()
        driver = Driver().signIn(user).skipOnboarding()
        // Registered before launch, so the first MainActivity is recorded too.
        driver.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { if (activity is MainActivity) created.add(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        driver.launch()
        // Reaching the profile is skipped when a test needs the home screen.
        if (profile) driver.menu(R.id.profile_dest)
        if (profile) driver.waitForText("Retake the questionnaire")
        return user
    }

    /**
     * Picks the entry with this label in the spinner. Robolectric's setSelection(position) also
     * calls the listener itself, on top of Android's own call: a user's tap gives one, as here.
     */
    private fun choose(spinner: Int, label: String) {
        val view = driver.view<Spinner>(spinner)
        // The position is found by label, and first throws if no entry matches; false turns off
        // the selection animation.
        view.setSelection((0 until view.count).first { view.getItemAtPosition(it).toString() == label }, false)
        driver.settle()
    }
}

/**
 * Records "METHOD path" of every request the app sends: a forwarding proxy that the app's HTTP
 * client picks up as the JVM's default ProxySelector, set before the app builds that client.
 */
internal class Recorder : AutoCloseable {
    /**
     * Appended from the proxy server's handler, while tests read it.
     */
    val requests = CopyOnWriteArrayList<String>()
    /**
     * No proxy for forwarding, so the default selector set below does not send these calls back
     * into this proxy.
     */
    private val forward = OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build()
    /**
     * Kept so close() can put it back.
     */
    private val previous = ProxySelector.getDefault()
    /**
     * Port 0 takes any free local port; the second argument 0 keeps the default backlog.
     */
    private val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            // The path only, without the query, plus " (auth)" when the request had an
            // Authorization header, e.g. "PATCH /api/gr/profile/update (auth)".
            requests.add("${ex.requestMethod} ${ex.requestURI.path}" + if (auth != null) " (auth)" else "")
            val type = ex.requestHeaders.getFirst("Content-Type")
            val bytes = ex.requestBody.readBytes()
            // A request sent to an HTTP proxy carries the absolute target address, so the URI can
            // serve as the forwarding URL as is.
            val request = Request.Builder().url(ex.requestURI.toString())
                .method(ex.requestMethod, if (ex.requestMethod == "GET") null else bytes.toRequestBody(type?.toMediaTypeOrNull()))
            // Of the request headers, only Authorization is copied over explicitly.
            auth?.let { request.header("Authorization", it) }
            forward.newCall(request.build()).execute().use { reply ->
                val body = reply.body!!.bytes()
                // The reply's Content-Type is passed on, defaulting to application/json when there
                // is none.
                ex.responseHeaders.add("Content-Type", reply.header("Content-Type") ?: "application/json")
                ex.sendResponseHeaders(reply.code, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
        }
        // Started while the property is built, so it is serving before init installs the selector.
        start()
    }

    init {
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI, the test server's included, is sent through this proxy.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, proxy.address))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
    }

    override fun close() {
        // The previous selector is put back before the proxy stops.
        ProxySelector.setDefault(previous)
        proxy.stop(0)
    }
}
