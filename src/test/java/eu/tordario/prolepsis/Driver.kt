package eu.tordario.prolepsis

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.tordario.prolepsis.app.App
import eu.tordario.prolepsis.ui.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/** Starts the app as the launcher does and acts on its screens as a user would. */
class Driver {

    lateinit var activity: MainActivity

    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Driver {
        // Earlier tests' activities are never destroyed, so a snackbar they left open would stay
        // current in material's process-wide SnackbarManager and hold this activity's snackbars back.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return this
    }

    /** Stores the session a login through the app stores, for jobs that begin logged in. */
    fun signIn(user: Server.User): Driver {
        app.prefs.lastEmail = user.email
        app.prefs.lastPassword = user.password
        app.prefs.auth = Server.token(user)
        return this
    }

    /** Answers the start's welcome and questionnaire offers in advance, for jobs that don't test them. */
    fun skipOnboarding(): Driver {
        app.prefs.showWelcome = false
        app.prefs.nextTestQuestion = Long.MAX_VALUE
        return this
    }

    /** Runs what the main looper has, giving network replies on other threads time to arrive. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitUntil(what: String, timeout: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what; the screen shows ${texts()}")
            settle(50)
        }
    }

    /** The activity's window and every dialog shown over it, topmost last. */
    fun roots(): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    fun texts(): List<String> = roots().flatMap { shown(it) }.filterIsInstance<TextView>()
        .mapNotNull { it.text?.toString()?.takeIf(String::isNotBlank) }

    fun shows(text: String) = texts().any { it.contains(text) }

    fun waitForText(text: String, timeout: Long = 10_000) = waitUntil("\"$text\"", timeout) { shows(text) }

    /** Clicks the shown view with this text (the topmost window's first), or its clickable parent. */
    fun click(text: String) {
        waitForText(text)
        var view: View = roots().reversed().flatMap { shown(it) }.filterIsInstance<TextView>()
            .first { it.text?.toString()?.contains(text) == true }
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        settle()
    }

    fun <T : View> view(id: Int): T {
        waitUntil("view ${app.resources.getResourceEntryName(id)}") { find<T>(id) != null }
        return find(id)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T? = roots().reversed().flatMap { shown(it) }.firstOrNull { it.id == id } as T?

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** Types into the EditText with this id, or into the one inside the view with this id. */
    fun type(id: Int, text: String) {
        val view = view<View>(id)
        val edit = view as? EditText ?: shown(view).filterIsInstance<EditText>().first()
        edit.setText(text)
        settle(100)
    }

    fun menu(itemId: Int) {
        shadowOf(activity).clickMenuItem(itemId)
        settle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** The shown TextView whose whole text is this one (the topmost window's first). */
    fun textView(text: String): TextView {
        waitForText(text)
        return roots().reversed().flatMap { shown(it) }.filterIsInstance<TextView>().first { it.text.toString() == text }
    }

    /** Scrolls the list to its end until this text shows, as the next pages arrive. */
    fun scrollUntil(list: RecyclerView, text: String) = waitUntil("\"$text\" further down the list") {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shows(text)
    }

    /** How many of the rating's five stars are filled. */
    fun filledStars() = listOf(R.id.rating_1, R.id.rating_2, R.id.rating_3, R.id.rating_4, R.id.rating_5)
        .count { shadowOf(view<ImageView>(it).drawable).createdFromResId == R.drawable.ic_star_filled }

    /**
     * Drags the list down by a finger until the spinner shows. Robolectric draws no frames, so the
     * spinner's settling animation, whose end tells the listener, is drawn here frame by frame.
     */
    fun pullToRefresh() {
        val layout = view<SwipeRefreshLayout>(R.id.refresh)
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = MotionEvent.obtain(t, t, action, layout.width / 2f, y, 0)
            .also { layout.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 10f)
        for (i in 1..30) touch(MotionEvent.ACTION_MOVE, 10f + i * 40)
        touch(MotionEvent.ACTION_UP, 1210f)
        check(layout.isRefreshing)
        val spinner = (0 until layout.childCount).map(layout::getChildAt).first { it.animation != null }
        val draw = View::class.java.getDeclaredMethod("draw", Canvas::class.java, ViewGroup::class.java, Long::class.javaPrimitiveType)
            .apply { isAccessible = true }
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        for (frame in 0..3) draw.invoke(spinner, canvas, layout, t + frame * 500L)
        settle()
    }

    /** The resumed fragment of this type, among the activity's and their children. */
    inline fun <reified T : Fragment> fragment(): T {
        waitUntil("${T::class.simpleName}") { fragments().any { it is T && it.isResumed } }
        return fragments().filterIsInstance<T>().first { it.isResumed }
    }

    fun fragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }
}

/** The server stand-in that AndroidHostRunner started, reached over HTTP to set up accounts. */
object Server {
    private val count = AtomicInteger()
    private val json = Moshi.Builder().build()
        .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    data class User(val email: String, val password: String, val nickname: String)

    fun newUser(name: String = "user"): User {
        val n = "$name${System.nanoTime() % 1_000_000_000}${count.incrementAndGet()}"
        val user = User("$n@example.org", "secret1", n)
        val (code, body) = call("POST", "api/users", mapOf("email" to user.email, "password" to user.password,
            "password_confirmation" to user.password, "nickname" to user.nickname, "country" to "0", "device_token" to "test"))
        check(code == 200) { body }
        return user
    }

    fun token(user: User): String {
        val (_, body) = call("POST", "api/login", mapOf("email" to user.email, "password" to user.password, "device_token" to "test"))
        @Suppress("UNCHECKED_CAST")
        return (json.fromJson(body)!!["data"] as Map<String, Any?>)["token"] as String
    }

    fun call(method: String, path: String, form: Map<String, String> = emptyMap(), token: String? = null): Pair<Int, String> {
        val connection = URL(System.getProperty("prolepsis.server.url") + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (form.isNotEmpty()) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { out ->
                out.write(form.entries.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }.toByteArray())
            }
        }
        val code = connection.responseCode
        val body = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
        return code to body
    }
}
