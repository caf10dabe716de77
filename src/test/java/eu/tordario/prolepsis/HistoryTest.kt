/*
 * Tests the History tab against the HTTP server that AndroidHostRunner starts. Each test makes a
 * fresh user through openHistory, whose items block posts exams and menstruation periods over
 * HTTP, and rate() can add a questionnaire rating. Driver then signs in, opens the tab and works
 * the list and the entry dialogs. list() reads the tab's texts top down, so assertions compare the
 * visible order: the rating header, then for each day a date separator followed by its entries.
 * Dates go to the server as dd-MM-yyyy and show as yyyy-MM-dd, so 01-03-2024 appears as
 * 2024-03-01.
 */
package eu.tordario.prolepsis

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.stub.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(AndroidHostRunner::class)
@Config(qualifiers = "h1000dp")
class HistoryTest {

    /**
     * Set by openHistory, or by the test itself, before anything reads token.
     */
    private lateinit var user: Server.User
    /**
     * lazy logs in on first use, which must come after user is set. JUnit makes a new instance per
     * test, so each test gets its own token.
     */
    private val token by lazy { Server.token(user) }

    // ------------------------------------------------------------------ jobs

    @Test
    fun historyListsExamsAndMenstruationsUnderTheirDatesWithTheRatingAsStars() {
        val d = openHistory(rated = true) {
            // rated is true, so the list opens with the rating header, and the rating of 3 fills
            // three stars.
            exam("01-03-2024", "MRI", "Yearly check", "COMPLETED"); menstruation("10-02-2024", "14-02-2024")
        }
        d.waitForText("Yearly check")
        // Newest first: the exam of 1 March comes before the period that started 10 February. A
        // period row shows its start date and "Menstruation ended", but not its end date.
        assertEquals(listOf("Your rating", "2024-03-01", "MRI", "Yearly check", "2024-02-10", "Menstruation ended"), list(d))
        assertEquals(3, d.filledStars())
    }

    @Test
    fun pullingTheListDownReloadsItWithTheRatingTheServerHasSince() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        d.waitForText("Yearly check")
        assertFalse(d.shows("Your rating")) // no rating yet (-1 from the server)
        // Both changes are made on the server, out of the app's sight, so only the pull's reload
        // can show them.
        exam("02-03-2024", "MAMMOGRAPHY", "Added elsewhere")
        rate()
        d.pullToRefresh()
        d.waitForText("Added elsewhere")
        assertEquals(3, d.filledStars())
    }

    @Test
    fun loggedOutTheHistoryTabOffersTheLoginAfterWhichItListsTheUsersHistory() {
        user = Server.newUser("history")
        exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024"); rate()
        // The user and their entries exist, but Driver never signs in, so the tab shows the login
        // panel and no new-exam button.
        val d = Driver().skipOnboarding().launch()
        d.click("History")
        d.waitForText("Log in to see this page.")
        assertNull(d.find(R.id.new_exam))
        // The first log_in click opens the login form; the second, after typing, submits it.
        d.click(R.id.log_in)
        d.type(R.id.email, user.email)
        d.type(R.id.password, user.password)
        d.click(R.id.log_in)
        d.waitForText("Yearly check")
        assertEquals(listOf("Your rating", "2024-03-01", "MRI", "Yearly check", "2024-02-10", "Menstruation ended"), list(d))
    }

    @Test
    fun newExamIsSavedWithTypeStatusDateAndDescriptionAndListed() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        d.click(R.id.new_exam)
        // A new exam's dialog has no delete button.
        assertNull(d.find(R.id.delete))
        // Type position 2 shows as Mammography and status position 1 as the check icon, as the
        // asserts below require.
        select(d, R.id.type, 2)
        select(d, R.id.status, 1)
        d.click(R.id.date)
        // The month counts from 0, so (2024, 2, 5) is 5 March 2024, listed as 2024-03-05 above the
        // 1 March exam.
        pickDate(d, 2024, 2, 5)
        d.type(R.id.description, "Screening")
        d.click(R.id.save)
        d.waitForText("Screening")
        assertEquals(listOf("2024-03-05", "Mammography", "Screening", "2024-03-01", "MRI", "Yearly check",
            "2024-02-10", "Menstruation ended"), list(d))
        assertEquals(R.drawable.ic_check, shadowOf(d.view<ImageView>(R.id.status).drawable).createdFromResId)
    }

    @Test
    fun anExamOpensLoadedAndIsEditedAndSaved() {
        val d = openHistory {
            exam("01-03-2024", "ULTRASOUND", "Yearly check", "COMPLETED"); menstruation("10-02-2024", "14-02-2024")
        }
        // Opening waits until the date button shows 2024-03-01, so the spinners are read only
        // after the entry has loaded.
        open(d, "Yearly check", R.id.date, "2024-03-01")
        // The server's ULTRASOUND and COMPLETED show as Ultrasound and Completed.
        assertEquals("Ultrasound", d.view<Spinner>(R.id.type).selectedItem.toString())
        assertEquals("Completed", d.view<Spinner>(R.id.status).selectedItem.toString())
        d.type(R.id.description, "Results fine")
        d.click(R.id.save)
        d.waitForText("Results fine")
        assertEquals(listOf("2024-03-01", "Ultrasound", "Results fine", "2024-02-10", "Menstruation ended"), list(d))
    }

    @Test
    fun anExamIsDeletedAfterConfirmation() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); exam("02-03-2024", "MRI", "Second") }
        open(d, "Yearly check", R.id.date, "2024-03-01")
        d.click(R.id.delete)
        d.waitForText("Delete this exam?")
        d.click(android.R.id.button1)
        // Waits because the list only changes after the server's reply.
        d.waitUntil("the exam gone") { !d.shows("Yearly check") }
        assertEquals(listOf("2024-03-02", "MRI", "Second"), list(d))
    }

    @Test
    fun newMenstruationIsSavedWithItsDatesAndListed() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        d.click(R.id.new_menstruation)
        assertNull(d.find(R.id.delete))
        d.click(R.id.start)
        // (2024, 1, 20) is 20 February. The new period starts after 10 February, so it is listed
        // above that one.
        pickDate(d, 2024, 1, 20)
        d.click(R.id.end)
        pickDate(d, 2024, 1, 24)
        d.click(R.id.save)
        d.waitForText("2024-02-20")
        assertEquals(listOf("2024-03-01", "MRI", "Yearly check", "2024-02-20", "Menstruation ended",
            "2024-02-10", "Menstruation ended"), list(d))
    }

    @Test
    fun aMenstruationOpensLoadedAndIsEditedAndSaved() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        // A period row is opened by its "Menstruation ended" text; its end button holds
        // 2024-02-14.
        open(d, "Menstruation ended", R.id.end, "2024-02-14")
        d.click(R.id.start)
        pickDate(d, 2024, 1, 12)
        d.click(R.id.save)
        d.waitForText("2024-02-12")
        assertEquals(listOf("2024-03-01", "MRI", "Yearly check", "2024-02-12", "Menstruation ended"), list(d))
    }

    @Test
    fun aMenstruationIsDeletedAfterConfirmation() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        open(d, "Menstruation ended", R.id.end, "2024-02-14")
        d.click(R.id.delete)
        d.waitForText("Delete this menstruation period?")
        d.click(android.R.id.button1)
        d.waitUntil("the period gone") { !d.shows("Menstruation ended") }
        assertEquals(listOf("2024-03-01", "MRI", "Yearly check"), list(d))
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun entriesOfOneDayShareOneDateSeparator() {
        val d = openHistory {
            // Three entries on 1 March: two exams and a period starting that day.
            exam("01-03-2024", "MRI", "Yearly check"); exam("01-03-2024", "SELF EXAM", "Same day")
            menstruation("01-03-2024", "04-03-2024")
        }
        d.waitForText("Same day")
        val items = list(d)
        // Only one text starts with 2024, so the day has a single separator.
        assertEquals(listOf("2024-03-01"), items.filter { it.startsWith("2024") })
        // Sorted, because the order of entries within a day is not checked here. SELF EXAM shows
        // as Self-examination.
        assertEquals(listOf("2024-03-01", "MRI", "Menstruation ended", "Same day", "Self-examination", "Yearly check"), items.sorted())
    }

    @Test
    fun theNextPageLoadsWhenTheListIsScrolledToItsEnd() {
        // Twelve exams, 10 to 21 January, listed newest first, so Exam 21 shows first and Exam 10
        // lies at the far end.
        val d = openHistory { for (day in 10..21) exam("$day-01-2024", "MRI", "Exam $day") }
        d.waitForText("Exam 21")
        val history = d.view<RecyclerView>(R.id.history)
        // scrollUntil keeps scrolling to the last position until Exam 10 shows, which needs the
        // next page to load.
        d.scrollUntil(history, "Exam 10")
    }

    @Test
    fun aPeriodsEndCannotComeBeforeItsStartAndALaterStartMovesTheEnd() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        open(d, "Menstruation ended", R.id.end, "2024-02-14")
        d.click(R.id.end)
        // 8 February is before the 10 February start, so the end is refused with a message and
        // stays 2024-02-14.
        pickDate(d, 2024, 1, 8)
        d.waitForText("The end date cannot be before the start date.")
        assertEquals("2024-02-14", d.view<TextView>(R.id.end).text.toString())
        d.click(R.id.start)
        // A start of 20 February is after the 14 February end, so the end moves to the same day,
        // 2024-02-20.
        pickDate(d, 2024, 1, 20)
        assertEquals("2024-02-20", d.view<TextView>(R.id.end).text.toString())
    }

    @Test
    fun aDeclinedDeleteKeepsTheExam() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); exam("02-03-2024", "MRI", "Second") }
        open(d, "Yearly check", R.id.date, "2024-03-01")
        d.click(R.id.delete)
        // button2 declines the delete and leaves the exam dialog open; saving it unchanged then
        // closes it.
        d.click(android.R.id.button2)
        d.click(R.id.save)
        d.waitUntil("the exam dialog closed") { d.find<View>(R.id.save) == null }
        // Both exams remain, newest first.
        assertEquals(listOf("2024-03-02", "MRI", "Second", "2024-03-01", "MRI", "Yearly check"), list(d))
    }

    @Test
    fun anExamGoneFromTheServerClosesItsDialogWithTheServersMessage() {
        var id = 0
        // The block runs inside openHistory before launch, so id is set by the time the test
        // deletes that exam.
        val d = openHistory { id = exam("01-03-2024", "MRI", "Yearly check"); exam("02-03-2024", "MRI", "Second") }
        // Deleting on the server before the tap makes the dialog's load fail.
        Server.call("DELETE", "api/en/exams/$id", token = token)
        d.click("Yearly check")
        d.waitForText("Exam not found.")
        // The server's message shows and the dialog closes, leaving no save button.
        assertNull(d.find(R.id.save))
    }

    @Test
    fun aFailedSaveShowsTheErrorInTheDialogAndKeepsTheEdits() {
        var id = 0
        val d = openHistory { id = exam("01-03-2024", "MRI", "Yearly check"); exam("02-03-2024", "MRI", "Second") }
        open(d, "Yearly check", R.id.date, "2024-03-01")
        d.type(R.id.description, "Edited")
        // Deleting after the dialog has loaded makes only the save fail.
        Server.call("DELETE", "api/en/exams/$id", token = token)
        d.click(R.id.save)
        d.waitForText("Exam not found.")
        // The dialog stays open with the server's message, and the typed description is kept.
        assertNotNull(d.find(R.id.save))
        assertEquals("Edited", d.view<com.google.android.material.textfield.TextInputLayout>(R.id.description).editText!!.text.toString())
    }

    @Test
    fun loggingOutFromTheMenuReplacesTheListWithTheLogin() {
        val d = openHistory { exam("01-03-2024", "MRI", "Yearly check"); menstruation("10-02-2024", "14-02-2024") }
        d.waitForText("Yearly check")
        d.menu(R.id.log_out)
        d.waitForText("Log in to see this page.")
        assertFalse(d.shows("Yearly check"))
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a fresh user in with what [items] puts on the server, and opens the History tab. */
    private fun openHistory(rated: Boolean = false, items: () -> Unit): Driver {
        // A fresh user for every test, so no entries from other tests appear.
        user = Server.newUser("history")
        items()
        // rate runs after items and uses the same token.
        if (rated) rate()
        return Driver().signIn(user).skipOnboarding().launch().also { it.click("History") }
    }

    /** Answers the questionnaire on the server for a rating of 3 (2 + 1 risk points). */
    private fun rate() {
        // Posts a JSON body, not a form, so it builds the connection itself rather than going
        // through Server.call, which sends only url-encoded forms.
        val c = URL(System.getProperty("prolepsis.server.url") + "api/en/initial_test/calculate_risk").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"answers":[{"question_id":2,"answer_id":2},{"question_id":3,"answer_id":5}]}""".toByteArray()) }
        // Any status other than 200 fails the setup with an IllegalStateException.
        check(c.responseCode == 200)
    }

    /** Creates an exam on the server and returns its id. */
    private fun exam(date: String, type: String, description: String, status: String = "PENDING"): Int {
        // The fields go in the query string with no body. Dates are passed as given, in dd-MM-yyyy
        // form.
        val (code, body) = Server.call("POST", "api/en/exams?schedule_date=$date&type=${enc(type)}&status=$status" +
            "&description=${enc(description)}", token = token)
        check(code == 200) { body }
        // Takes the first "id":<digits> in the reply as the exam's id.
        return Regex("\"id\":(\\d+)").find(body)!!.groupValues[1].toInt()
    }

    private fun menstruation(start: String, end: String) {
        val (code, body) = Server.call("POST", "api/en/menstruations?start_date=$start&end_date=$end", token = token)
        check(code == 200) { body }
    }

    /**
     * URLEncoder writes spaces as +, which is then replaced by %20, so "SELF EXAM" becomes
     * SELF%20EXAM. A literal + is already encoded as %2B, so the replacement leaves it alone.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    /** The texts of the History tab from the top of its list, between the toolbar and the bottom navigation. */
    private fun list(d: Driver): List<String> {
        // Scrolls to the top and settles, so the first rows are the ones laid out.
        d.view<RecyclerView>(R.id.history).scrollToPosition(0)
        d.settle()
        val texts = d.texts()
        // The toolbar title Prolepsis and the first bottom label Articles bracket the list's
        // texts; everything between them is returned in screen order.
        return texts.subList(texts.indexOf("Prolepsis") + 1, texts.indexOf("Articles"))
    }

    /** Taps the row with [text] and waits until its dialog shows the entry's [date] on [dateButton]. */
    private fun open(d: Driver, text: String, dateButton: Int, date: String) {
        d.click(text)
        // The dialog opens before its entry arrives. The date button showing the entry's date
        // means the fields have been filled.
        d.waitUntil("the entry loaded") { d.find<TextView>(dateButton)?.text == date }
    }

    private fun select(d: Driver, spinner: Int, position: Int) {
        d.view<Spinner>(spinner).setSelection(position)
        d.settle()
    }

    /** Answers the date picker the dialog opened; [month] counts from 0 as the picker's does. */
    private fun pickDate(d: Driver, year: Int, month: Int, day: Int) {
        // The picker is the latest dialog; the test waits until it is showing before answering it.
        d.waitUntil("a date picker") { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        // Tapping the positive button hands the date to the screen that opened the picker, as a
        // user's OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.settle()
    }
}
