/*
 * Drives the app's article and video screens against a test server whose address comes from a
 * system property, checking paging, search, the modules filter, read state, links and video
 * launches, then checks the repository rules behind them directly. Each test builds a Driver,
 * usually past onboarding and sometimes signed in as a fresh server user, launches it and waits
 * for known server content before acting. The private Driver extensions at the end turn toolbar
 * actions, list snapshots and link taps into single calls. The repository tests reach each list
 * fragment's view model and read its private repo field by reflection.
 */
package eu.tordario.prolepsis

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.os.SystemClock
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.data.repos.ArticleRepository
import eu.tordario.prolepsis.data.repos.VideoRepository
import eu.tordario.prolepsis.logic.model.LinkType
import eu.tordario.prolepsis.logic.model.VideoType
import eu.tordario.prolepsis.stub.AndroidHostRunner
import eu.tordario.prolepsis.ui.fragments.ArticleListFragment
import eu.tordario.prolepsis.ui.fragments.VideoListFragment
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.model.VideoList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Native graphics give TextView layouts real text measurements, so the coordinates tapLink
 * computes from the layout land on the link.
 */
@RunWith(AndroidHostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {

    /**
     * Read again on every access, and the !! fails the test at first use if the property is unset.
     * Paths are appended with no separator, as in "${base}api/en/articles/12", so the value is
     * expected to end in a slash.
     */
    private val base get() = System.getProperty("prolepsis.server.url")!!

    // ------------------------------------------------------------------ jobs through the screens

    @Test
    fun articlesTabPagesPastTheFirstPageWithDateSeparators() {
        val d = Driver().skipOnboarding().launch()
        d.waitForText("Breast self-examination: a step-by-step guide")
        d.waitForText("2024-03-27")
        val list = d.view<RecyclerView>(R.id.articles)
        // Scrolling makes the paging adapter append later pages; the last title and the earliest
        // date separator exist only after those loads.
        d.scrollUntil(list, "Support groups and resources")
        assertTrue(d.shows("2024-03-01"))
        // Counts only Header items (see articles()), so the date separators in the snapshot are
        // not part of the 26.
        assertEquals(26, d.articles().size)
    }

    @Test
    fun searchClearAndModulesReachTheServerAndSwitchTheMenu() {
        val d = Driver().skipOnboarding().signIn(Server.newUser()).launch()
        d.waitForText("Breast self-examination: a step-by-step guide")
        // The same menu object is queried again after each action, so the assertions see the
        // items' current visibility, titles and icons.
        val menu = d.view<Toolbar>(R.id.toolbar).menu
        d.search("dense")
        d.waitForText("Dense breast tissue explained")
        assertEquals(listOf("What to expect at your first ultrasound", "Dense breast tissue explained"), d.articles())
        assertTrue(menu.findItem(R.id.clear_search).isVisible)

        d.menuItem(R.id.clear_search)
        d.waitUntil("the whole list") { d.articles().size == 25 }
        assertFalse(menu.findItem(R.id.clear_search).isVisible)
        // The modules item's title and icon follow the filter: view_everything while the full list
        // shows, then view_modules with ic_module once filtered, and ic_article again after
        // switching back.
        assertEquals(d.app.getString(R.string.view_everything), menu.findItem(R.id.modules).title)

        d.menuItem(R.id.modules)
        d.waitUntil("modules only") { d.articles().size == 5 }
        assertEquals(listOf("Breast self-examination: a step-by-step guide", "Risk factors you can change",
            "Family history and genetic risk", "Your menstrual cycle and breast changes", "Understanding your risk rating"), d.articles())
        assertEquals(d.app.getString(R.string.view_modules), menu.findItem(R.id.modules).title)
        assertEquals(R.drawable.ic_module, shadowOf(menu.findItem(R.id.modules).icon).createdFromResId)

        // Search and the modules filter combine: "risk" within modules gives 3, and toggling
        // modules off while the query stays gives 9, so the toggle keeps the query.
        d.search("risk")
        d.waitUntil("modules about risk") { d.articles().size == 3 }
        d.menuItem(R.id.modules)
        d.waitUntil("everything about risk") { d.articles().size == 9 }
        assertEquals(R.drawable.ic_article, shadowOf(menu.findItem(R.id.modules).icon).createdFromResId)
    }

    @Test
    fun pullToRefreshShowsAnArticleReadElsewhereAsRead() {
        val d = Driver().skipOnboarding().signIn(Server.newUser()).launch()
        d.waitForText("Understanding mammography")
        // Unread articles are drawn in a bold typeface; see bold().
        assertTrue(d.bold("Understanding mammography"))
        // Reading the article through the API with the user's token marks it read on the server
        // without the app knowing, so only a reload can un-bold it.
        Server.call("GET", "api/en/end_user_articles/show/2", token = d.app.prefs.auth)
        d.pullToRefresh()
        d.waitUntil("the article shown as read") { !d.bold("Understanding mammography") }
    }

    @Test
    fun retryAfterAnErrorLoadsTheList() {
        // Kept so the finally block can put it back; otherwise the dead proxy would stay in force
        // for later tests in the same JVM.
        val original = ProxySelector.getDefault()
        // Captured by the selector and read on every select call, so flipping it affects the very
        // next connection.
        var down = true
        // The network is down (every connection goes to a closed port) until the test brings it up.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(if (down) Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        try {
            val d = Driver().skipOnboarding().launch()
            d.waitUntil("the error") { d.view<TextView>(R.id.error).isShown }
            assertFalse(d.shows("Breast self-examination: a step-by-step guide"))
            // Brought up before the click, so the retry's requests go direct.
            down = false
            d.click(R.id.retry)
            d.waitForText("Breast self-examination: a step-by-step guide")
            // find may return null once the error view is gone, and "== true" counts that as not
            // shown.
            assertFalse(d.find<TextView>(R.id.error)?.isShown == true)
        } finally {
            ProxySelector.setDefault(original)
        }
    }

    @Test
    fun readingAnArticleShowsItAndBackReloadsTheList() {
        val d = Driver().skipOnboarding().signIn(Server.newUser()).launch()
        d.click("Breast self-examination: a step-by-step guide")
        d.waitForText("Look in the mirror, then feel each breast")
        assertEquals("Breast self-examination: a step-by-step guide", d.view<TextView>(R.id.title).text.toString())
        // The image loads after the text, so the test waits for a drawable instead of asserting at
        // once.
        d.waitUntil("the image") { d.view<ImageView>(R.id.image).drawable != null }
        assertFalse(d.shows("Articles"))

        d.back()
        // Going back reloads the list, so the article just opened appears no longer bold.
        d.waitUntil("the list with the article read") {
            d.shows("Articles") && !d.bold("Breast self-examination: a step-by-step guide")
        }
    }

    @Test
    fun linksInAnArticleOpenAnArticleAVideoOrAnExternalLink() {
        val d = Driver().skipOnboarding().launch()
        d.click("Understanding mammography")
        // The first link of this article points at another article, which opens in the app instead
        // of as an external intent.
        d.tapLink()
        d.waitForText("Keeping a healthy weight, staying active")
        assertEquals("Risk factors you can change", d.view<TextView>(R.id.title).text.toString())
        d.back()
        // Back from the second article returns to the first one's screen, so linked articles
        // stack; a second back reaches the list.
        d.waitUntil("the first article again") { d.view<TextView>(R.id.title).text.toString() == "Understanding mammography" }
        d.back()

        // open() scrolls first because this article may lie below the visible rows.
        d.open("What to expect at your first ultrasound")
        d.tapLink()
        // A video link becomes an ACTION_VIEW intent with the web address, since no YouTube
        // package is installed here (see videoUriPerType).
        assertEquals("http://www.youtube.com/watch?v=Zp4vW8nR1cQ", d.launched().dataString)
        d.back()

        d.open("Breast cancer facts")
        d.tapLink()
        assertEquals("https://www.who.int/news-room/fact-sheets/detail/breast-cancer", d.launched().dataString)
    }

    @Test
    fun videosTabListsSearchesClearsAndLaunchesAVideo() {
        val d = Driver().skipOnboarding().launch()
        d.click("Videos")
        d.waitForText("How to do a breast self-exam")
        d.waitForText("2024-03-20")
        // All six videos fit on one page, matching the single-page result in
        // pagingEndsWithAPageShorterThanTen.
        assertEquals(6, d.videos().size)
        d.search("mammogram")
        d.waitUntil("the search result") { d.videos() == listOf("What happens during a mammogram") }
        d.menuItem(R.id.clear_search)
        d.waitUntil("every video") { d.videos().size == 6 }
        assertFalse(d.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.clear_search).isVisible)

        d.click("Breast ultrasound explained")
        assertEquals("https://www.dailymotion.com/video/x8k2j4q", d.launched().dataString)
    }

    @Test
    fun helpFromTheHomeMenuLaunchesTheHelpVideo() {
        val d = Driver().skipOnboarding().launch()
        d.waitForText("Breast self-examination: a step-by-step guide")
        d.menuItem(R.id.help)
        assertEquals("http://www.youtube.com/watch?v=aR5tY2uI8oP", d.launched().dataString)
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    fun linkTypesFollowThePathAfterTheServerAddress() {
        val d = Driver().skipOnboarding().launch()
        val repo: ArticleRepository = d.fragment<ArticleListFragment>().vm.field("repo")
        // The type follows the path after the server address: matching ignores case (the
        // uppercased base with "VIDEOS" still gives a video), the language segment may vary, and a
        // bare path starting with a slash counts too.
        assertEquals(LinkType.Article(12), repo.getLinkType("${base}api/en/articles/12"))
        assertEquals(LinkType.Video(3), repo.getLinkType("${base.uppercase()}API/GR/VIDEOS/3"))
        assertEquals(LinkType.Article(7), repo.getLinkType("/api/it/articles/7"))
        // A non-numeric id gives null instead of an article.
        assertNull(repo.getLinkType("${base}api/en/articles/seven"))
        val external = "https://Example.org/Videos/3"
        // Any other host is external, and its URI is kept exactly, case included.
        assertEquals(external, (repo.getLinkType(external) as LinkType.External).uri.toString())
    }

    @Test
    fun pagingEndsWithAPageShorterThanTen() = runBlocking {
        val d = Driver().skipOnboarding().launch()
        val articles: ArticleRepository = d.fragment<ArticleListFragment>().vm.field("repo")
        // Refresh with no key, a load size of 10 and no placeholders; the empty string and false
        // are passed for the query and the last flag.
        val first = articles.loadArticleHeaders(PagingSource.LoadParams.Refresh(null, 10, false), "", false)
            as PagingSource.LoadResult.Page
        // The first page has no previous key and points on to key 2.
        assertEquals(null to 2, first.prevKey to first.nextKey)
        val second = articles.loadArticleHeaders(PagingSource.LoadParams.Append(2, 10, false), "", false)
            as PagingSource.LoadResult.Page
        // Appending key 2 points back to 1 and ends paging with a null next key, because that page
        // comes back shorter than ten.
        assertEquals(1 to null, second.prevKey to second.nextKey)

        d.click("Videos")
        val videos: VideoRepository = d.fragment<VideoListFragment>().vm.field("repo")
        val only = videos.loadVideoHeaders(PagingSource.LoadParams.Refresh(null, 10, false), "") as PagingSource.LoadResult.Page
        assertEquals(6 to null, only.data.size to only.nextKey)
    }

    @Test
    fun videoUriPerType() {
        val d = Driver().skipOnboarding().launch()
        d.click("Videos")
        val repo: VideoRepository = d.fragment<VideoListFragment>().vm.field("repo")
        // Shorthand that turns each video URI into a string for comparison.
        val uri = { path: String, type: VideoType -> repo.getVideoUri(d.app, path, type).toString() }
        assertEquals("http://www.youtube.com/watch?v=abc", uri("abc", VideoType.Youtube))
        assertEquals("https://www.dailymotion.com/video/x8k", uri("x8k", VideoType.DailyMotion))
        assertEquals("https://media.example.org/v.mp4", uri("https://media.example.org/v.mp4", VideoType.Link))
        // Once the YouTube package is known to the shadow package manager, a Youtube video gets
        // the vnd.youtube scheme instead of the web address.
        shadowOf(d.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
        assertEquals("vnd.youtube:abc", uri("abc", VideoType.Youtube))
    }

    @Test
    fun aDroppedSessionLogsInAgainAndTheRetriedPageIsTheUsers() {
        val d = Driver().skipOnboarding().signIn(Server.newUser()).launch()
        d.waitForText("Understanding mammography")
        // Marks article 2 read on the server for this user, so a reload that really belongs to
        // this user shows it non-bold.
        Server.call("GET", "api/en/end_user_articles/show/2", token = d.app.prefs.auth)
        // The server no longer knows the session's token.
        d.app.prefs.apply { updateLanguage = false; auth = "expired" }
        d.settle()
        d.search("mammogra")
        // The search forces a request with the dropped token; a non-bold result shows that the
        // retried page carries this user's read state.
        d.waitUntil("the search result") { d.articles().firstOrNull() == "Understanding mammography" && d.articles().size < 10 }
        assertFalse(d.bold("Understanding mammography"))
        // After the new login, prefs.auth holds a token the server accepts as logged in.
        assertTrue(Server.call("GET", "api/en/end_user_articles", token = d.app.prefs.auth).second.contains("\"logged_in\":true"))

        // Repeats the check for the video list, with video 1 read and the token dropped once more.
        Server.call("GET", "api/en/end_user_videos/show/1", token = d.app.prefs.auth)
        d.app.prefs.auth = "expired"
        d.settle()
        d.click("Videos")
        d.waitForText("How to do a breast self-exam")
        assertFalse(d.bold("How to do a breast self-exam"))
    }

    // ------------------------------------------------------------------ helpers

    private fun Driver.search(text: String) {
        val item = view<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)
        // The action view is expanded before the query is set, as a user's tap on the search item
        // would do.
        item.expandActionView()
        (item.actionView as SearchView).setQuery(text, true)
        settle()
    }

    private fun Driver.menuItem(id: Int) {
        // Runs the item's action as a selection would, without a visible tap.
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        settle()
    }

    private fun Driver.launched(): Intent {
        var intent: Intent? = null
        // nextStartedActivity hands each recorded intent over only once, so each launched() call
        // sees only starts not yet taken by an earlier call.
        waitUntil("a started activity") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        return intent!!
    }

    /**
     * A missing typeface counts as not bold.
     */
    private fun Driver.bold(text: String) = textView(text).typeface?.style == Typeface.BOLD

    /** Scrolls the article list to this article and taps it. */
    private fun Driver.open(title: String) {
        val items = fragment<ArticleListFragment>().adapter.snapshot().items
        // The index comes from the adapter's snapshot, so date separators are counted and it
        // matches the adapter position.
        view<RecyclerView>(R.id.articles).scrollToPosition(items.indexOfFirst { (it as? ArticleList.Header)?.article?.title == title })
        click(title)
    }

    /**
     * Holds only the pages loaded so far, with separators filtered out.
     */
    private fun Driver.articles() = fragment<ArticleListFragment>().adapter.snapshot().items
        .filterIsInstance<ArticleList.Header>().map { it.article.title }

    private fun Driver.videos() = fragment<VideoListFragment>().adapter.snapshot().items
        .filterIsInstance<VideoList.Header>().map { it.video.title }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /** Touches the first link of the article's text, as a finger would. */
    private fun Driver.tapLink() {
        val text = view<TextView>(R.id.text)
        // The article text arrives after the screen opens, so this waits until it holds at least
        // one URLSpan.
        waitUntil("a link") { (text.text as? Spanned)?.getSpans(0, text.length(), URLSpan::class.java)?.isNotEmpty() == true }
        val spanned = text.text as Spanned
        // One character past the span's start, so the horizontal position falls inside the link
        // and not on its edge.
        val offset = spanned.getSpanStart(spanned.getSpans(0, spanned.length, URLSpan::class.java)[0]) + 1
        val line = text.layout.getLineForOffset(offset)
        val x = text.layout.getPrimaryHorizontal(offset) + text.totalPaddingLeft
        // Layout coordinates leave out the view's padding, so it is added to the line's vertical
        // middle and the glyph's x position.
        val y = (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f + text.totalPaddingTop
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at the same point make a tap, and the TextView's own touch handling
            // decides what opens.
            text.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        settle()
    }
}
