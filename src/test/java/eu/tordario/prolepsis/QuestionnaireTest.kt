package eu.tordario.prolepsis

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.stub.AndroidHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The questions of the stand-in's seed
private const val AGE = "How old are you?"
private const val RELATIVE = "Has a close relative had breast cancer?"
/**
 * WHICH shows only while RELATIVE is answered Yes, and WHEN only while a relative such as Mother
 * is chosen under WHICH.
 */
private const val WHICH = "Which relative?"
private const val WHEN = "At what age was your relative diagnosed?"
private const val BIOPSY = "Have you ever had a breast biopsy?"
private const val PERIODS = "Do you have regular menstrual periods?"

/** A tall screen, so the whole questionnaire is laid out at once. */
@RunWith(AndroidHostRunner::class)
@Config(qualifiers = "h2000dp")
class QuestionnaireTest {

    /**
     * Set by open() or at the start of each test before any helper uses it.
     */
    private lateinit var driver: Driver

    @Test
    fun offeredAtTheStartItIsAnsweredSavedAndRatesTheUserInHistory() = Recorder().use { recorder ->
        driver = Driver().signIn(Server.newUser())
        // Only the welcome flag is cleared here, so that the start goes on to the questionnaire
        // offer.
        driver.app.prefs.showWelcome = false
        driver.launch()
        driver.waitForText("Would you like to take the initial questionnaire now?")
        driver.click("Yes")
        driver.waitForText(AGE)
        type(AGE, "55")
        choose(RELATIVE, "Yes")
        choose(WHICH, "Sister")
        type(WHEN, "60")
        choose(BIOPSY, "No")
        choose(PERIODS, "Yes")
        driver.click(R.id.save)
        driver.waitForText("Your answers have been saved and your risk rating has been updated. (English)")
        driver.click("Continue")
        // After Continue the questions list is no longer on screen.
        assertNull(driver.find<View>(R.id.questions))
        driver.click("History")
        // 55 (+1), a relative (+2), a sister (+1), diagnosed at 60 (0), no biopsy, regular periods
        driver.waitUntil("four stars") { driver.filledStars() == 4 }
        // Exactly two loads of the questionnaire are expected, one without a token and one with
        // it; they are sorted because the order in which they arrive is not fixed.
        assertEquals(listOf("GET /api/en/initial_test", "GET /api/en/initial_test (auth)"),
            recorder.requests.filter { it.startsWith("GET /api/en/initial_test") }.sorted())
        assertTrue(recorder.requests.contains("POST /api/en/initial_test/calculate_risk (auth)"))
    }

    @Test
    fun answersWithParentsShowOnlyWhileAParentIsChosenAndLoseTheirReplyWhenHidden() {
        open()
        assertFalse(driver.shows(WHICH))
        choose(RELATIVE, "Yes")
        assertTrue(driver.shows("Another relative"))
        choose(WHICH, "Another relative")
        // "Another relative" does not lead on to the diagnosis question; Mother does.
        assertFalse(driver.shows(WHEN))
        choose(WHICH, "Mother")
        assertTrue(driver.shows(WHEN))
        // tapping the chosen answer again clears it, and its children with it
        choose(RELATIVE, "Yes")
        assertFalse(driver.shows(WHICH) || driver.shows(WHEN))
        choose(RELATIVE, "Yes")
        // The child's reply was cleared when it was hidden, so showing it again shows no choice.
        assertFalse(selected(WHICH, "Mother"))
        assertFalse(driver.shows(WHEN))
    }

    @Test
    fun aReplyHiddenWithTheParentOfItsParentIsNotSaved() {
        val user = Server.newUser()
        open(user)
        type(AGE, "30")
        choose(RELATIVE, "Yes")
        choose(WHICH, "Mother")
        type(WHEN, "45")
        choose(BIOPSY, "No")
        choose(PERIODS, "Yes")
        // Answering No hides WHICH and, with it, WHEN, whose reply was already given.
        choose(RELATIVE, "No")
        driver.click(R.id.save)
        driver.waitForText("Your answers have been saved")
        // diagnosed at 45 would score, but that question is no longer asked
        val (_, history) = Server.call("GET", "api/en/exam_menstruation?page=1", token = Server.token(user))
        assertTrue(history, history.contains("\"rating\":0"))
    }

    @Test
    fun saveIsEnabledOnlyWhenEveryShownQuestionIsAnswered() {
        open()
        val save = driver.view<View>(R.id.save)
        // Nothing is answered yet, so Save starts disabled.
        assertFalse(save.isEnabled)
        type(AGE, "30")
        choose(RELATIVE, "No")
        choose(BIOPSY, "No")
        choose(PERIODS, "Yes")
        assertTrue(save.isEnabled)
        // Yes brings in WHICH, which is still unanswered.
        choose(RELATIVE, "Yes")
        assertFalse(save.isEnabled)
        choose(WHICH, "Another relative")
        assertTrue(save.isEnabled)
        // An empty typed answer counts as unanswered.
        type(AGE, "")
        assertFalse(save.isEnabled)
    }

    @Test
    fun aLoadErrorOffersRetry() {
        // Launched without a signed-in user, so opening the questionnaire shows the log-in error;
        // signing in afterwards and tapping Retry must then load the questions.
        driver = Driver().skipOnboarding().launch()
        driver.menu(R.id.profile_dest)
        driver.click("Retake the questionnaire")
        driver.waitForText("Please log in.")
        driver.signIn(Server.newUser())
        driver.click("Retry")
        driver.waitForText(AGE)
    }

    /** Opens the questionnaire from the profile, signed in. */
    private fun open(user: Server.User = Server.newUser()) {
        driver = Driver().signIn(user).skipOnboarding().launch()
        driver.menu(R.id.profile_dest)
        driver.click("Retake the questionnaire")
        driver.waitForText(AGE)
    }

    /** The answer rows under this question, in the order shown. */
    private fun answers(question: String): List<View> {
        // Only rows attached to the list are seen, which is why the class asks for a tall screen.
        val list = driver.view<RecyclerView>(R.id.questions)
        // Child order need not follow adapter order, so rows are sorted by adapter position, and
        // detached rows (position -1) are dropped.
        val rows = (0 until list.childCount).map(list::getChildAt).filter { list.getChildAdapterPosition(it) >= 0 }
            .sortedBy(list::getChildAdapterPosition)
        // EditText is a TextView too, so a header is a TextView that is not an EditText and whose
        // text is the question.
        val header = rows.indexOfFirst { it !is EditText && (it as? TextView)?.text?.toString() == question }
        check(header >= 0) { "$question is not shown" }
        // Answer rows follow until the next plain TextView header, for example [AGE, EditText,
        // RELATIVE, Yes row, No row] gives [EditText] for AGE.
        return rows.drop(header + 1).takeWhile { it is EditText || it !is TextView }
    }

    /**
     * The first answer row whose text child matches; it throws if no row matches.
     */
    private fun row(question: String, answer: String) = answers(question).first { it.findViewById<TextView>(R.id.text)?.text == answer }

    private fun type(question: String, text: String) {
        (answers(question).single() as EditText).setText(text)
        driver.settle()
    }

    private fun choose(question: String, answer: String) {
        row(question, answer).performClick()
        driver.settle()
    }

    /**
     * Selected means the row's radio image was created from ic_radio_checked, read through the
     * Robolectric drawable shadow.
     */
    private fun selected(question: String, answer: String) =
        shadowOf(row(question, answer).findViewById<ImageView>(R.id.radio)!!.drawable).createdFromResId == R.drawable.ic_radio_checked
}
