/*
 * Tests the chat screens end to end against the HTTP server that AndroidHostRunner starts, with a
 * fresh owner and guest for each test. chat() and say() first set things up over HTTP, acting as
 * the side not under test. Driver then signs a user in, skips onboarding, launches the activity
 * and works the screens. Each test ends by checking the screen or asking the server directly. Some
 * tests feed events straight into a fragment's view model to reach cases that the dialogs would
 * stop first.
 */
package eu.tordario.prolepsis

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import eu.tordario.prolepsis.logic.model.MessageData
import eu.tordario.prolepsis.stub.AndroidHostRunner
import eu.tordario.prolepsis.ui.fragments.ConversationsFragment
import eu.tordario.prolepsis.ui.fragments.HomeFragment
import eu.tordario.prolepsis.ui.fragments.MessagesFragment
import eu.tordario.prolepsis.ui.model.ConversationsEvent
import eu.tordario.prolepsis.ui.model.MessageList
import eu.tordario.prolepsis.ui.model.MessagesEvent
import eu.tordario.prolepsis.ui.model.Speaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Chat jobs (issue 10): an owner and an invited user; the side not under test acts over HTTP. */
@RunWith(AndroidHostRunner::class)
class ChatTest {

    /**
     * JUnit makes a new instance for each test, so every test gets two new accounts. Their unique
     * names keep other tests' chats out of its lists.
     */
    private val owner = Server.newUser("owner")
    private val guest = Server.newUser("guest")

    // ---- the tab and its menu

    @Test
    fun conversationsTabListsEachChatWithItsLastMessageAndSenderAndRefreshesOnPull() {
        val id = chat("Walkers", guest)
        say(guest, id, "Morning walk?")
        val d = openChats(owner)
        d.waitForText("Walkers")
        assertTrue(d.shows(guest.nickname) && d.shows("Morning walk?"))
        // menuShows settles first, so the toolbar menu reflects the loaded tab. With no pending
        // invitations the item stays hidden.
        assertFalse("no invitations, no invitations item", d.menuShows(R.id.invitations))
        // This message is sent after the list has loaded, so it can only appear through the reload
        // that the pull starts.
        say(guest, id, "At nine")
        d.pullToRefresh()
        d.waitForText("At nine")
    }

    @Test
    fun chatsLeftWhileLoadingAreListedWhenTheTabIsOpenedAgain() {
        chat("Walkers")
        val d = Driver().signIn(owner).skipOnboarding().launch()
        val tabs = d.view<BottomNavigationView>(R.id.bottom_nav_view)
        val children = d.fragment<HomeFragment>().childFragmentManager
        // Both tab changes run before the main loop can hand on the chats' reply.
        tabs.selectedItemId = R.id.conversations_dest
        // executePendingTransactions applies the tab's fragment switch at once, without idling the
        // main looper, where the chats' reply is still waiting.
        children.executePendingTransactions()
        tabs.selectedItemId = R.id.article_list_dest
        children.executePendingTransactions()
        // The reply came in only after the tab was left, yet the chat must be listed once the tab
        // is selected again.
        d.click("Conversations")
        d.waitForText("Walkers")
    }

    @Test
    fun logOutFromTheMenuLeavesTheLogInPanel() {
        chat("Walkers")
        val d = openChats(owner)
        d.waitForText("Walkers")
        // Clicks the toolbar item through the activity's shadow, as a tap on the menu entry would.
        d.menu(R.id.log_out)
        d.waitForText("Log in to see this page.")
        assertFalse(d.shows("Walkers"))
    }

    // ---- new chat

    @Test
    fun newChatAsksANameRefusesABlankOneAndOpensTheChatAsOwner() {
        val d = openChats(owner)
        d.click(R.id.new_chat)
        // The first confirm has an empty field, so the field's own error shows and the dialog
        // stays. The second confirm, with a name, creates the chat and opens it.
        d.click(android.R.id.button1)
        d.waitForText("Please fill in this field.")
        d.type(R.id.message, "Book club")
        d.click(android.R.id.button1)
        // Waiting for the send button proves that the messages screen opened.
        d.view<View>(R.id.send)
        // The creator is the owner, so the menu offers adding and removing people but not leaving.
        assertTrue(d.menuShows(R.id.add_person) && d.menuShows(R.id.remove_person))
        assertFalse(d.menuShows(R.id.leave_conversation))
        // Back returns to the list, which must now include the new chat.
        d.back()
        d.waitForText("Book club")
    }

    @Test
    fun aBlankChatNameReachingTheViewModelIsRefused() {
        val d = openChats(owner)
        // Sends a whitespace-only name straight to the view model, bypassing the dialog, so only
        // the view model's own check can refuse it.
        d.fragment<ConversationsFragment>().vm.process(ConversationsEvent.ChatNameReceived("  "))
        d.waitForText("The conversation name cannot be empty.")
        // The owner's conversation list on the server has no "id" field at all, which shows that
        // no chat was created.
        assertFalse(Server.call("GET", "api/conversations", token = Server.token(owner)).second.contains("\"id\""))
    }

    // ---- messages

    @Test
    fun messagesShowSpeakerAndTimeNewestAtTheBottomAndTheSentOneBecomesTheLastInTheList() {
        val id = chat("Walkers", guest)
        say(guest, id, "Morning walk?")
        val d = openChats(owner)
        d.click("Walkers")
        d.waitForText("Morning walk?")
        // Besides the sender's nickname, a time of the form two digits, colon, two digits (such as
        // 09:05) must show.
        assertTrue(d.shows(guest.nickname) && d.texts().any { it.matches(Regex("\\d\\d:\\d\\d")) })
        d.type(R.id.message, "See you there")
        d.click(R.id.send)
        d.waitForText("See you there")
        // top() gives the screen y of each message. A larger y for the sent one means it sits
        // below the guest's older message.
        assertTrue(d.top("See you there") > d.top("Morning walk?"))
        // Back on the list, the sent text and the owner's nickname must now be the chat's last
        // message and sender.
        d.back()
        d.waitForText("See you there")
        assertTrue(d.shows(owner.nickname))
    }

    @Test
    fun aChatThatFailedToLoadLoadsOnRetry() {
        // The guest is invited but has not accepted, so opening the chat as the guest fails with
        // the server's refusal.
        val id = chat("Walkers", guest, accept = false)
        say(owner, id, "Welcome aboard")
        // The conversationId extra, passed as a string, makes the activity open this chat directly
        // on launch.
        val d = Driver().signIn(guest).skipOnboarding().launch(Intent(Intent.ACTION_MAIN).putExtra("conversationId", "$id"))
        d.waitForText("Unauthorised")
        // Accepting over HTTP while the error shows lets the same load succeed on retry.
        Server.call("POST", "api/conversation/$id/accept_participation", token = Server.token(guest))
        d.click(R.id.retry)
        d.waitForText("Welcome aboard")
    }

    @Test
    fun olderMessagesLoadPageByPageWhenScrollingUp() {
        // Fifty-five numbered messages, so the oldest ones must arrive as further pages.
        val id = chat("Walkers", guest)
        (1..55).forEach { say(guest, id, "note $it.") }
        val d = openChats(owner)
        d.click("Walkers")
        d.waitForText("note 55.")
        val list = d.view<RecyclerView>(R.id.messages)
        // scrollUntil scrolls to the adapter's last position again on each check. Each page that
        // arrives extends the list, until "note 1." shows.
        d.scrollUntil(list, "note 1.")
    }

    @Test
    fun separatorsMarkGapsOfFiveMinutesAndEachOtherSpeakersRun() {
        chat("Rules")
        val d = openChats(owner)
        d.click("Rules")
        // dateSeparators and speakerSeparators are called directly with made-up neighbours; the
        // chat's own messages play no part.
        val vm = d.fragment<MessagesFragment>().vm
        val now = System.currentTimeMillis()
        // other() builds someone else's message from who at time at; mine has no sender name.
        fun other(who: String, at: Long = now) = MessageList.OtherMessage(MessageData("text", false, Date(at), who))
        val mine = MessageList.MyMessage(MessageData("text", false, Date(now), null))
        // Newest first: "before" is the newer neighbour
        assertNull(vm.dateSeparators(mine, other("Ann", now - 299_999)))
        // A gap one millisecond under five minutes (299,999 ms) gets no separator. A gap of
        // exactly 300,000 ms gets a Time item showing the newer message's time as HH:mm.
        assertEquals(SimpleDateFormat("HH:mm", Locale.US).format(Date(now)),
            (vm.dateSeparators(mine, other("Ann", now - 300_000)) as MessageList.Time).message.text)
        val old = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-03-01 10:00:00")!!.time
        // With no neighbour (null), the separator shows the full date and time, here 2024-03-01
        // 10:00:00.
        assertEquals("2024-03-01 10:00:00", (vm.dateSeparators(other("Ann", old), null) as MessageList.Time).message.text)
        // Two messages by Ann in a row need no name. A change of speaker, to Bob or to the user's
        // own message, yields a Name item for Ann, the first argument's speaker. The user's own
        // message ahead of Ann's gets none.
        assertNull(vm.speakerSeparators(other("Ann"), other("Ann")))
        assertEquals(Speaker("Ann", Date(now)), (vm.speakerSeparators(other("Ann"), other("Bob")) as MessageList.Name).speaker)
        assertEquals(Speaker("Ann", Date(now)), (vm.speakerSeparators(other("Ann"), mine) as MessageList.Name).speaker)
        assertNull(vm.speakerSeparators(mine, other("Ann")))
    }

    // ---- participants

    @Test
    fun ownerAddsAPersonByEmailWhichInvitesThatUser() {
        chat("Walkers")
        val d = openChats(owner)
        d.click("Walkers")
        d.menu(R.id.add_person)
        d.type(R.id.message, guest.email)
        d.click(android.R.id.button1)
        d.waitForText("Invitation sent.")
        // The guest's pending requests on the server must now name the chat.
        assertTrue(Server.call("GET", "api/chat_requests", token = Server.token(guest)).second.contains("Walkers"))
    }

    @Test
    fun anInvalidParticipantEmailIsRefused() {
        chat("Walkers")
        val d = openChats(owner)
        d.click("Walkers")
        d.menu(R.id.add_person)
        // An address without @ is refused, and the error repeats the typed text.
        d.type(R.id.message, "guest.example.org")
        d.click(android.R.id.button1)
        d.waitForText("Invalid email address: guest.example.org")
    }

    @Test
    fun ownerRemovesAPersonChosenInTheParticipantsListAfterConfirming() {
        chat("Walkers", guest)
        val d = openChats(owner)
        d.click("Walkers")
        d.menu(R.id.remove_person)
        // The participants dialog lists people by email. Tapping the guest selects them, and the
        // remove button then asks for confirmation.
        d.click(guest.email)
        d.click(R.id.remove)
        d.waitForText("Remove this participant from the conversation?")
        d.click(android.R.id.button1)
        d.waitForText("Participant removed.")
        // The guest's own list on the server no longer has the chat.
        assertFalse(Server.call("GET", "api/conversations", token = Server.token(guest)).second.contains("Walkers"))
    }

    @Test
    fun participantLeavesAfterConfirmingAndTheChatLeavesTheList() {
        chat("Walkers", guest)
        val d = openChats(guest)
        d.click("Walkers")
        // The guest is only a participant, so both owner items are hidden.
        assertFalse(d.menuShows(R.id.add_person) || d.menuShows(R.id.remove_person))
        d.menu(R.id.leave_conversation)
        d.waitForText("Leave this conversation?")
        d.click(android.R.id.button1)
        // The screen must return to the list: the chat gone and the new-chat button showing.
        d.waitUntil("the list without Walkers") { !d.shows("Walkers") && d.find<View>(R.id.new_chat) != null }
        assertFalse(Server.call("GET", "api/conversations", token = Server.token(guest)).second.contains("Walkers"))
    }

    @Test
    fun aParticipantCannotAddOrRemovePeople() {
        val third = Server.newUser("third")
        chat("Walkers", guest)
        val d = openChats(guest)
        d.click("Walkers")
        val vm = d.fragment<MessagesFragment>().vm
        // Sends the owner-only events straight to a participant's view model. Neither may open the
        // participants dialog, draw the server's refusal or send an invitation.
        vm.process(MessagesEvent.RemoveParticipant)
        vm.process(MessagesEvent.NewParticipantEmail(third.email))
        // Runs the main loop for 1.5 s, since the test expects nothing to appear and so has
        // nothing to wait for.
        d.settle(1500)
        assertFalse(d.shows("Participants") || d.shows("Unauthorised") || d.shows("Invitation sent."))
    }

    @Test
    fun theOwnerCannotLeave() {
        chat("Walkers", guest)
        val d = openChats(owner)
        d.click("Walkers")
        // The owner's leave request must not reach the confirmation dialog.
        d.fragment<MessagesFragment>().vm.process(MessagesEvent.LeaveConversation)
        d.settle(1000)
        assertFalse(d.shows("Leave this conversation?"))
    }

    // ---- invitations

    @Test
    fun invitedUserAnswersEachInvitationFromTheStartPromptAndSeesTheAcceptedChat() {
        // Two invitations are left pending, so the start shows the invitations prompt.
        chat("Walkers", guest, accept = false)
        chat("Runners", guest, accept = false)
        val d = Driver().signIn(guest).skipOnboarding().launch()
        d.waitForText("You have pending chat invitations.")
        // button1 is the dialog's positive button; it opens the invitations list.
        d.click(android.R.id.button1)
        // clickInRow finds each invitation's row by its title and taps that row's own button.
        d.clickInRow("Walkers", R.id.accept)
        d.clickInRow("Runners", R.id.reject)
        d.waitUntil("the invitations to close") { !d.shows("Runners") }
        d.click("Conversations")
        d.waitForText("Walkers")
        assertFalse(d.shows("Runners"))
    }

    @Test
    fun invitationsMenuItemOpensThemAndTheAcceptedChatJoinsTheList() {
        chat("Walkers", guest, accept = false)
        val d = Driver().signIn(guest).skipOnboarding().launch()
        // button2 dismisses the start prompt, leaving the invitation pending for the menu item.
        d.click(android.R.id.button2)
        d.click("Conversations")
        // The item appears only once the tab has learned of the pending invitation, so the test
        // waits for it.
        d.waitUntil("the invitations item") { d.menuShows(R.id.invitations) }
        d.menu(R.id.invitations)
        d.clickInRow("Walkers", R.id.accept)
        // roots() holding only the activity's window means the invitations dialog has closed.
        d.waitUntil("Walkers in the list") { d.roots().size == 1 && d.shows("Walkers") }
    }

    // ---- helpers: the other side over HTTP, and screen gestures Driver lacks

    /** The owner's new chat; each guest invited and, unless told otherwise, accepted. */
    private fun chat(title: String, vararg guests: Server.User, accept: Boolean = true): Int {
        // The owner's token authorises creating the chat and each add_participant call. Each guest
        // accepts with their own token.
        val token = Server.token(owner)
        // Takes the first "id":<digits> in the create reply as the chat's id.
        val id = Regex("\"id\":(\\d+)").find(Server.call("POST", "api/conversations?title=$title", token = token).second)!!
            .groupValues[1].toInt()
        guests.forEach {
            Server.call("POST", "api/conversation/$id/add_participant", mapOf("participant_email" to it.email), token)
            // With accept false the invitation stays pending, which the invitation tests rely on.
            if (accept) Server.call("POST", "api/conversation/$id/accept_participation", token = Server.token(it))
        }
        return id
    }

    /**
     * Only spaces are encoded, as %20, so "At nine" is sent as At%20nine.
     */
    private fun say(user: Server.User, id: Int, text: String) =
        Server.call("POST", "api/conversations/$id/send_message?message=${text.replace(" ", "%20")}", token = Server.token(user))

    /**
     * Starts the app signed in as user and past onboarding, then taps the Conversations tab.
     */
    private fun openChats(user: Server.User) = Driver().signIn(user).skipOnboarding().launch().apply { click("Conversations") }

    /**
     * settle first lets pending menu updates run. A missing item and a hidden item both count as
     * not shown.
     */
    private fun Driver.menuShows(id: Int): Boolean {
        settle()
        return view<MaterialToolbar>(R.id.toolbar).menu.findItem(id)?.isVisible == true
    }

    /**
     * getLocationOnScreen fills [x, y], so index 1 is the y of the view's top.
     */
    private fun Driver.top(text: String) = IntArray(2).also { textView(text).getLocationOnScreen(it) }[1]

    /**
     * Climbs from the view holding exactly this text, through its parents, until one contains the
     * button. The tap then hits the button in that text's row and not in another row.
     */
    private fun Driver.clickInRow(text: String, button: Int) {
        var row: View = textView(text)
        while (row.findViewById<View>(button) == null) row = row.parent as View
        row.findViewById<View>(button)!!.performClick()
        settle()
    }
}
