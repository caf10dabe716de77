package eu.tordario.prolepsis

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import eu.tordario.prolepsis.stub.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the app does after start (welcome, questionnaire offer, invitations) and its app-wide feedback (issue 6). */
@RunWith(AndroidHostRunner::class)
class OnboardingTest {

    private val welcome = "Welcome! This app helps you"
    private val offer = "Would you like to take the initial questionnaire now?"
    private val invitations = "You have pending chat invitations."

    @Test
    fun welcomeComesBackAfterOkButNotAfterDontShowAgain() {
        Driver().launch().click("OK")
        Driver().launch().click("Don't show again")
        val d = Driver().launch()
        d.waitForText("Breast self-examination")
        d.settle(1500)
        assertFalse(d.shows(welcome))
    }

    @Test
    fun aMessageThatIsNotCancelableStaysOnBack() {
        val d = Driver().skipOnboarding().launch()
        d.activity.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.message_dest, bundleOf("request_code" to "test", "messageStr" to "Read this first", "cancelable" to false))
        d.waitForText("Read this first")
        ShadowDialog.getLatestDialog().onBackPressed()
        d.settle()
        assertTrue(d.shows("Read this first"))
    }

    @Test
    fun signedInUserWhoNeverTookTheQuestionnaireIsOfferedIt() {
        val d = Driver().signIn(Server.newUser())
        d.app.prefs.showWelcome = false
        d.launch().waitForText(offer)
        d.click("Yes")
        assertEquals(R.id.questionnaire_dest, d.activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun pendingInvitationsAreOfferedAfterTheQuestionnaireIsPutOff() {
        val user = Server.newUser()
        val owner = Server.token(Server.newUser("owner"))
        val id = Regex("\"id\":(\\d+)").find(Server.call("POST", "api/conversations?title=Walk", token = owner).second)!!.groupValues[1]
        Server.call("POST", "api/conversation/$id/add_participant", mapOf("participant_email" to user.email), owner)
        val first = Driver().signIn(user)
        first.app.prefs.showWelcome = false
        first.launch().click("Not now")
        first.waitForText(invitations)
        first.click(android.R.id.button2)
        // "Not now" puts the offer off for a day; the next start goes straight to the invitations.
        val d = Driver().launch()
        d.waitForText(invitations)
        assertFalse(d.shows(offer))
        d.click("Yes")
        d.waitForText("Walk")
        assertTrue(d.shows("Accept"))
    }

    @Test
    fun errorsShowAsSnackbarsAndLoadingAsTheBusyOverlay() {
        val user = Server.newUser()
        val d = Driver().signIn(user).skipOnboarding()
        d.app.prefs.lastPassword = "changed-elsewhere"
        d.launch()
        // The start's login with the stored password is refused.
        d.waitForText("Invalid email or password.")
        val overlay = d.activity.binding.loading.progress
        assertFalse(overlay.isShown)
        // The start's boarding checks end by hiding the overlay too; let them finish first.
        d.settle(1000)
        shadowOf(d.activity).clickMenuItem(R.id.help)
        // Commands travel a main-loop turn at a time: step until the overlay shows, before the help reply hides it.
        var shown = false
        repeat(200) { if (!shown) shadowOf(Looper.getMainLooper()).runOneTask().also { shown = overlay.isShown } }
        assertTrue(shown)
        d.waitUntil("the overlay to go") { !overlay.isShown }
    }
}
