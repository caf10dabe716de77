/*
 * Receives Firebase Cloud Messaging pushes and turns each into either an in-process local
 * broadcast or a system notification. onCreate removes channels stored under older prefixed ids
 * and recreates five channels from the companion's ChannelInfo values. onMessageReceived routes
 * first by sender topic and login state, then by the lowercased "type" data field, to private
 * handlers that share buildNotification and buildHomeIntent. Invitations become a broadcast or a
 * notification depending on the process-wide appRunning flag, and login state is read from the
 * injected Preferences, where new tokens are also written.
 */
package eu.tordario.prolepsis.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.ui.MainActivity
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class MessagingService : Hilt_MessagingService() {

    @Inject
    lateinit var prefs: Preferences

    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(applicationContext) }

    private val notificationManager by lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * True only when both the stored Firebase token and the auth value are non-null and non-blank,
     * so before onNewToken has run the user counts as logged out.
     */
    private val loggedIn get() = prefs.firebaseToken.isNullOrBlank().not() && prefs.auth.isNullOrBlank().not()

    override fun onNewToken(token: String) {
        // The token is only persisted here; loggedIn depends on it being present.
        prefs.firebaseToken = token
    }

    override fun onCreate() {
        super.onCreate()
        LogCat.log { "Service created" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clean up old channels
            runCatching {
                // Deleted ids carry the TAG prefix, such as "ProlepsisMessaging_articles", while
                // the channels created below use bare ids like "articles"; runCatching keeps a
                // failure here from skipping that creation.
                notificationManager.deleteNotificationChannel("${TAG}_articles")
                notificationManager.deleteNotificationChannel("${TAG}_videos")
                notificationManager.deleteNotificationChannel("${TAG}_exams")
                notificationManager.deleteNotificationChannel("${TAG}_messages")
                notificationManager.deleteNotificationChannel("${TAG}_general")
            }
        }
        // Runs on every service creation; creating a channel whose id already exists does not
        // duplicate it.
        buildNotificationChannel(ARTICLES)
        buildNotificationChannel(VIDEOS)
        buildNotificationChannel(EXAMS)
        buildNotificationChannel(MESSAGES)
        buildNotificationChannel(GENERAL)
    }

    override fun onMessageReceived(rm: RemoteMessage) {
        LogCat.log { "new remote message with $appRunning and data: ${rm.data} logged In: $loggedIn " }
        // Topic pushes become plain broadcasts only while logged out; once logged in they fall
        // through to the type-based routing, and a message with a null sender is ignored entirely.
        if (rm.from == "/topics/newArticles" && loggedIn.not()) {
            broadcastManager.sendBroadcast(Intent(NEW_ARTICLE_ACTION))
        } else if (rm.from == "/topics/newVideos" && loggedIn.not()) {
            broadcastManager.sendBroadcast(Intent(NEW_VIDEO_ACTION))
        } else if (rm.from != null) {
            val data = rm.data
            // Locale.ENGLISH keeps matching independent of the device locale; under a Turkish
            // locale "ARTICLES" would otherwise lowercase to a dotless "ı" and miss the "articles"
            // branch.
            val type = data["type"]?.lowercase(Locale.ENGLISH)
            LogCat.log { "got data of $type " }
            when (type) {
                "articles" -> {
                    broadcastManager.sendBroadcast(Intent(NEW_ARTICLE_ACTION))
                }
                "videos" -> {
                    broadcastManager.sendBroadcast(Intent(NEW_VIDEO_ACTION))
                }
                "message" -> {
                    newMessages(data)
                }
                "invitation" -> {
                    newInvitation()
                }
                "exam" -> {
                    newExams()
                }
                else -> if (rm.notification != null) {
                    newReminder(rm.notification)
                }
            }
        }
    }

    private fun newExams() {
        // The starting page goes into the deep-link arguments; invitations pass 3 instead.
        val pending = buildHomeIntent(2)
        val title = getString(R.string.new_exam_title)
        val description = getString(R.string.new_exam_description)
        val notification = buildNotification(title, description, EXAMS, pending)
        // ChannelInfo.name is an Int, so this resolves to notify(id, notification) with the string
        // resource id as the notification id; each new exam push replaces the previous exam
        // notification.
        notificationManager.notify(EXAMS.name, notification)
    }
    private fun newMessages(messageData: Map<String, String>) {
        // A missing or non-numeric id leaves the extra out, so receivers must handle its absence;
        // messages never produce a system notification here.
        val conversationId = messageData["conversationId"]?.toIntOrNull()
        val i = Intent(NEW_MESSAGE_ACTION)
        if (conversationId != null)
            i.putExtra(CONVERSATION_ID, conversationId)
        broadcastManager.sendBroadcast(i)
    }

    private fun newInvitation() {
        if (appRunning) {
            broadcastManager.sendBroadcast(Intent(NEW_INVITATION_ACTION))
        } else {
            val pending = buildHomeIntent(3)
            val title = getString(R.string.new_invitation_title)
            val description = getString(R.string.new_invitation_description)
            // Invitations post on the messages channel and reuse its fixed notification id.
            val notification = buildNotification(title, description, MESSAGES, pending)
            notificationManager.notify(MESSAGES.name, notification)
        }
    }

    private fun newReminder(notification: RemoteMessage.Notification?) {
        // Both title and body are required; if either is missing the reminder is dropped.
        val title = notification?.title ?: return
        val body = notification?.body ?: return
        // No pending intent is passed, so tapping the notification falls back to opening
        // MainActivity.
        val generatedNotification = buildNotification(title, body, GENERAL)
        notificationManager.notify(GENERAL.name, generatedNotification)
    }

    private fun buildHomeIntent(startingPage: Int): PendingIntent {
        val args = bundleOf(
            "startingPage" to startingPage
        )
        // Builds a PendingIntent that opens the activity hosting the R.xml.main graph at home_dest
        // with startingPage in its arguments.
        return NavDeepLinkBuilder(this)
            .setGraph(R.xml.main)
            .setDestination(R.id.home_dest)
            .setArguments(args)
            .createPendingIntent()
    }

    private fun buildNotificationChannel(channelInfo: ChannelInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the channel importance governs alerting; below that, the
            // builder's priority from the same ChannelInfo is used instead.
            val channel = NotificationChannel(channelInfo.channelId, getString(channelInfo.name), channelInfo.importance)
            channel.description = getString(channelInfo.description)
            channel.setShowBadge(false)
            // Hides these notifications entirely on a secure lock screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(
        title: String,
        content: String,
        channelInfo: ChannelInfo,
        pending: PendingIntent? = null
    ): Notification {
        val i = Intent(applicationContext, MainActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with the same intent means every fallback notification shares one
        // PendingIntent.
        val pendingIntent = pending ?: PendingIntent.getActivity(applicationContext, 0, i, 0)
        // setOnlyAlertOnce stops repeat sound or vibration when a fixed-id notification is
        // replaced, and setAutoCancel dismisses it on tap.
        return NotificationCompat.Builder(this, channelInfo.channelId)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentText(content)
            .setPriority(channelInfo.priority)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * priority is a NotificationCompat constant for pre-O builders, importance a
     * NotificationManager constant for O+ channels; name doubles as the notification id.
     */
    private data class ChannelInfo(val id: String, @StringRes val name: Int, @StringRes val description: Int, val priority: Int, val importance: Int) {
        val channelId = id
    }

    companion object {
        private const val TAG = "ProlepsisMessaging"

        const val NEW_ARTICLE_ACTION = "MessagingService_NewArticles"
        const val NEW_VIDEO_ACTION = "MessagingService_NewVideos"
        const val NEW_MESSAGE_ACTION = "MessagingService_NewMessages"
        const val NEW_INVITATION_ACTION = "MessagingService_NewInvitations"
        const val CONVERSATION_ID = "MessagingService_ConversationId"

        /**
         * Shared static flag written outside this class; it decides between broadcast and
         * notification for invitations.
         */
        var appRunning = false

        private val ARTICLES by lazy { ChannelInfo(
            "articles",
            R.string.channel_articles_name,
            R.string.channel_articles_description,
            NotificationCompat.PRIORITY_HIGH,
            NotificationManager.IMPORTANCE_DEFAULT
        ) }
        private val VIDEOS by lazy { ChannelInfo(
            "videos",
            R.string.channel_videos_name,
            R.string.channel_videos_description,
            NotificationCompat.PRIORITY_HIGH,
            NotificationManager.IMPORTANCE_DEFAULT
        ) }
        /**
         * Only the exams channel uses maximum priority and importance, so its notifications alert
         * more prominently than the others, which all use high priority and default importance.
         */
        private val EXAMS by lazy { ChannelInfo(
            "exams",
            R.string.channel_exams_name,
            R.string.channel_exams_description,
            NotificationCompat.PRIORITY_MAX,
            NotificationManager.IMPORTANCE_MAX
        ) }
        private val MESSAGES by lazy { ChannelInfo(
            "messages",
            R.string.channel_messages_name,
            R.string.channel_messages_description,
            NotificationCompat.PRIORITY_HIGH,
            NotificationManager.IMPORTANCE_DEFAULT
        ) }
        private val GENERAL by lazy { ChannelInfo(
            "general",
            R.string.channel_general_name,
            R.string.channel_general_description,
            NotificationCompat.PRIORITY_HIGH,
            NotificationManager.IMPORTANCE_DEFAULT
        ) }
    }

}
