/*
 * Tests how MessagingService handles FCM data messages: channel setup, reloading the open chat or
 * tabs, in-app prompts versus notifications, and the screen a notification reopens. Each test
 * first builds state through Server calls, signs in with a Driver and launches MainActivity. It
 * then hands pushes to a freshly created service, so only state kept by the application carries
 * from one push to the next. Assertions read either the screen, through the Driver, or the
 * Robolectric shadow of the NotificationManager.
 */
package eu.tordario.prolepsis

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Typeface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import eu.tordario.prolepsis.service.MessagingService
import eu.tordario.prolepsis.stub.AndroidHostRunner
import eu.tordario.prolepsis.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(AndroidHostRunner::class)
class PushTest {

    /**
     * A getter, so each use builds a Driver only to reach the application's NotificationManager;
     * its shadow holds the channels and posted notifications checked below.
     */
    private val manager get() = Driver().app.getSystemService(NotificationManager::class.java)!!

    // Created as Android creates the service: its five channels, the exams one loudest; old ids gone
    @Test
    fun theServiceMakesItsChannelsAndDropsTheOldOnes() {
        // A channel under an old id made beforehand; the map compared below must have exactly five
        // entries, so the service has to delete this one rather than keep it beside the new ones.
        manager.createNotificationChannel(NotificationChannel("ProlepsisMessaging_exams", "old", NotificationManager.IMPORTANCE_LOW))
        // Only creating the service runs its setup, so the channels must exist after onCreate
        // without any message.
        service()
        val normal = NotificationManager.IMPORTANCE_DEFAULT
        assertEquals(mapOf("articles" to normal, "videos" to normal, "exams" to NotificationManager.IMPORTANCE_MAX,
            "messages" to normal, "general" to normal),
            manager.notificationChannels.associate { it.id to it.importance })
    }

    // The launch extras (FCM data, all strings) open that conversation, as its owner
    @Test
    fun launchExtrasOpenTheConversationAsItsOwner() {
        val user = Server.newUser()
        val token = Server.token(user)
        // The conversation id comes back as a string and goes into the extras as one, and "mine"
        // is the string "true", matching FCM data where every value is a string.
        val chat = newChat(token, "Walkers")
        say(token, chat, "First hello")
        val driver = Driver().signIn(user).skipOnboarding()
            .launch(Intent(Intent.ACTION_MAIN).putExtra("conversationId", chat).putExtra("mine", "true"))
        driver.waitForText("First hello")
        // The owner's menu offers adding people and no Leave item, which shows that "mine" reached
        // the chat screen.
        val menu = shadowOf(driver.activity).optionsMenu
        assertNotNull(menu.findItem(R.id.add_person))
        assertNull(menu.findItem(R.id.leave_conversation))
    }

    // A message push reloads the open chat of that conversation, and no other
    @Test
    fun aMessagePushReloadsTheOpenChatOfThatConversationOnly() {
        val user = Server.newUser()
        val token = Server.token(user)
        val chat = newChat(token, "Walkers")
        val other = newChat(token, "Runners")
        say(token, chat, "First hello")
        val driver = Driver().signIn(user).skipOnboarding()
            .launch(Intent(Intent.ACTION_MAIN).putExtra("conversationId", chat).putExtra("mine", "true"))
        driver.waitForText("First hello")
        say(token, chat, "Second hello")
        // The new message is already on the server, so if a push for the other conversation
        // reloaded this chat, "Second hello" would appear within the wait.
        push("type" to "message", "conversationId" to other)
        driver.settle(1500)
        assertFalse(driver.shows("Second hello"))
        push("type" to "message", "conversationId" to chat)
        driver.waitForText("Second hello")
    }

    // A startingPage extra opens that tab; a message push reloads the conversations
    @Test
    fun aMessagePushReloadsTheConversationsTab() {
        val user = Server.newUser()
        val token = Server.token(user)
        // The string "3" is expected to select the conversations tab.
        val driver = Driver().signIn(user).skipOnboarding().launch(Intent(Intent.ACTION_MAIN).putExtra("startingPage", "3"))
        assertEquals(R.id.conversations_dest, driver.view<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
        // Lets the first load finish before the chat exists, so only a reload caused by the push
        // can show it.
        driver.settle(1000)
        val chat = newChat(token, "Swimmers")
        say(token, chat, "Pool at six")
        push("type" to "message", "conversationId" to chat)
        driver.waitForText("Pool at six")
    }

    // The shown tab reloads at once; a tab not shown reloads when it is shown next
    @Test
    fun articlesAndVideosPushesReloadThoseTabsShownOrNot() {
        val user = Server.newUser()
        val token = Server.token(user)
        // The string "1" opens the videos tab, whose list must show VIDEO first.
        val driver = Driver().signIn(user).skipOnboarding().launch(Intent(Intent.ACTION_MAIN).putExtra("startingPage", "1"))
        driver.waitForText(VIDEO)
        driver.click("Articles")
        driver.waitForText(ARTICLE)
        // An item not yet opened by this user is shown in bold.
        assertEquals(Typeface.BOLD, style(driver, ARTICLE))
        Server.call("GET", "api/en/end_user_articles/show/1", token = token)
        Server.call("GET", "api/en/end_user_videos/show/1", token = token)
        push("type" to "videos")
        push("type" to "articles")
        // Articles is the shown tab, so its push must reload it at once.
        driver.waitUntil("the article shown as read") { style(driver, ARTICLE) == Typeface.NORMAL }
        // Videos was hidden when its push came, so the changed style is expected only once it is
        // shown again.
        driver.click("Videos")
        driver.waitUntil("the video shown as watched") { style(driver, VIDEO) == Typeface.NORMAL }
    }

    // The token onNewToken stores is the one login sends; with it and a session, topic pushes go by type
    @Test
    fun topicPushesReloadByTopicOnlyWithoutAStoredToken() {
        val user = Server.newUser()
        val token = Server.token(user)
        val driver = Driver().signIn(user).skipOnboarding().launch()
        driver.waitForText(ARTICLE)
        Server.call("GET", "api/en/end_user_articles/show/1", token = token)
        // No device token is stored yet, so this topic push is expected to reload the articles.
        push(from = "/topics/newArticles")
        driver.waitUntil("the article shown as read") { style(driver, ARTICLE) == Typeface.NORMAL }
        // After this call a token is stored; the next topic push must then not reload, so the
        // second article stays bold after the wait.
        service().onNewToken("device-token-1")
        Server.call("GET", "api/en/end_user_articles/show/2", token = token)
        push(from = "/topics/newArticles")
        driver.settle(1500)
        assertEquals(Typeface.BOLD, style(driver, "Understanding mammography"))
    }

    @Test
    fun anInvitationInTheForegroundAsksToShowTheInvitations() {
        val user = Server.newUser()
        val driver = Driver().signIn(user).skipOnboarding().launch()
        driver.app.onAppStart() // what ProcessLifecycleOwner calls (see below)
        invite(user)
        push("type" to "invitation")
        driver.waitForText("You have pending chat invitations")
        // In the foreground the invitation appears inside the app only, so no system notification
        // may be posted.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun anInvitationInTheBackgroundNotifiesAndOpensTheConversations() {
        val user = Server.newUser()
        val app = Driver().signIn(user).skipOnboarding().app
        // Setup, then pause and stop, leave the activity off screen, as the app is when it is in
        // the background.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        // ProcessLifecycleOwner calls this once the app has left the screen, but only in a run's first
        // test: androidx.startup keeps its initialized set in a static, so it stays with the first App.
        app.onAppStop()
        invite(user)
        push("type" to "invitation")
        // Exactly one notification is expected, on the messages channel.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("messages", notification.channelId)
        // Starts the intent saved in the notification's PendingIntent, as a tap would, and checks
        // which tab it opens.
        val opened = Driver().launch(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(R.id.conversations_dest, opened.view<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }

    // The type matches in any case; the deep link's startingPage reaches MainActivity
    @Test
    fun anExamPushNotifiesAndOpensTheHistory() {
        // No user is signed in, so the exam notification must not depend on a session.
        Driver().skipOnboarding().launch()
        push("type" to "Exam")
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("exams", notification.channelId)
        val opened = Driver().launch(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(R.id.history_dest, opened.view<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }

    @Test
    fun otherPushesPostAReminderOnlyWithTitleAndBody() {
        Driver().skipOnboarding().launch()
        // The gcm.n.* keys are how FCM carries a notification payload inside the data, so these
        // messages arrive with a notification title, but the first has no body.
        push("type" to "news", "gcm.n.e" to "1", "gcm.notification.title" to "Screening week")
        push("type" to "news")
        // Neither a title without a body nor a push without a notification posts anything.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        push("type" to "news", "gcm.n.e" to "1", "gcm.notification.title" to "Screening week",
            "gcm.notification.body" to "Free exams all week")
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("general", notification.channelId)
        assertEquals("Free exams all week", notification.extras.getString(Notification.EXTRA_TEXT))
        // The reminder opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    /**
     * Builds and creates a new instance on each call, so every push meets a service that has just
     * run its setup.
     */
    private fun service(): MessagingService = Robolectric.buildService(MessagingService::class.java).create().get()

    /** Hands the service a message as FCM would deliver it (a sender is always set). */
    private fun push(vararg data: Pair<String, String>, from: String = "1234567890") =
        service().onMessageReceived(RemoteMessage.Builder("1234567890@fcm.googleapis.com")
            .setData(mapOf("from" to from, *data)).build())

    private fun newChat(token: String, title: String): String =
        Regex("\"id\":(\\d+)").find(Server.call("POST", "api/conversations?title=$title", token = token).second)!!.groupValues[1]

    private fun say(token: String, chat: String, text: String) =
        Server.call("POST", "api/conversations/$chat/send_message?message=" + URLEncoder.encode(text, "UTF-8"), token = token)

    /**
     * A second user creates a chat and invites [user] by email through the form field, which
     * leaves one pending invitation for that user.
     */
    private fun invite(user: Server.User) {
        val owner = Server.token(Server.newUser("owner"))
        val chat = newChat(owner, "Neighbours")
        Server.call("POST", "api/conversation/$chat/add_participant", mapOf("participant_email" to user.email), owner)
    }

    /** The typeface style of the shown list item titled [title]. */
    private fun style(driver: Driver, title: String): Int =
        driver.textView(title).typeface?.style ?: Typeface.NORMAL

    /**
     * Row titles the tests look for; ARTICLE and VIDEO must be the items that show/1 opens, since
     * viewing those turns these rows normal.
     */
    companion object {
        const val ARTICLE = "Breast self-examination: a step-by-step guide"
        const val VIDEO = "How to do a breast self-exam"
    }
}
