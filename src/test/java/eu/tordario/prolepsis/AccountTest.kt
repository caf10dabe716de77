/*
 * Drives the account flows end to end: logging in, refusing bad login input, resetting a password,
 * creating an account and logging out. Most tests open the login screen from the History tab, type
 * into fields by view id and then assert on the TextInputLayout error texts or on the stored
 * prefs. One test skips the UI. It builds an AccountRepository around a proxy AppService that
 * answers every call with an empty 205 response, then checks how logIn reports that answer. The
 * create-account helpers match the field ids to values and errors by position.
 */
package eu.tordario.prolepsis

import com.google.android.material.textfield.TextInputLayout
import eu.tordario.prolepsis.app.AppModule
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.repos.AccountRepository
import eu.tordario.prolepsis.stub.AndroidHostRunner
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import retrofit2.Response
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Account jobs: log in, reset password, create an account, log out (issue 6). */
@RunWith(AndroidHostRunner::class)
class AccountTest {

    /**
     * The order is username, email, password, verification; fill and errors rely on it, so index 0
     * is always the username.
     */
    private val fields = listOf(R.id.username, R.id.email, R.id.password, R.id.verification)

    /** Opens the login screen from the History tab's login panel. */
    private fun openLogin(d: Driver) {
        d.click("History")
        // The login panel's text must be visible before its log_in button is clicked.
        d.waitForText("Log in to see this page.")
        d.click(R.id.log_in)
        // The forgot-password text marks the login screen itself as open, so callers can type into
        // its fields.
        d.waitForText("Forgot password?")
    }

    /**
     * Null when the field shows no error. The CharSequence becomes a String so assertions can
     * compare it with plain literals.
     */
    private fun error(d: Driver, id: Int) = d.view<TextInputLayout>(id).error?.toString()

    /** The create-account fields' errors, in screen order (username, email, password, verification). */
    private fun errors(d: Driver) = fields.map { error(d, it) }

    /**
     * zip stops at the shorter list, so fill(d, "someone") types only the username and leaves the
     * other three fields as they were.
     */
    private fun fill(d: Driver, vararg values: String) = fields.zip(values).forEach { (id, v) -> d.type(id, v) }

    private fun openCreateAccount(d: Driver) {
        openLogin(d)
        d.click(R.id.create_account)
        // Looks up the verification field of the create-account form so callers fill that form
        // rather than the login one.
        d.view<TextInputLayout>(R.id.verification)
    }

    @Test
    fun logInFromTheHistoryTabReachesHomeAndTheTabs() {
        val user = Server.newUser()
        val d = Driver()
        // Set before launch so the welcome flow does not come between launch and the History tab.
        d.app.prefs.showWelcome = false
        d.launch()
        openLogin(d)
        d.type(R.id.email, user.email)
        d.type(R.id.password, user.password)
        d.click(R.id.log_in)
        // The home screen gets the login's result: a user who never took the questionnaire is offered it.
        d.waitForText("Would you like to take the initial questionnaire now?")
        // button2 is the dialog's negative button, which declines the questionnaire.
        d.click(android.R.id.button2)
        assertFalse(d.shows("Log in to see this page."))
        d.click("Conversations")
        d.settle(1000)
        assertFalse(d.shows("Log in to see this page."))
        // A successful login stores the typed email as lastEmail.
        assertEquals(user.email, d.app.prefs.lastEmail)
    }

    @Test
    fun loginScreenRefusesBlankFieldsAndAWrongPassword() {
        val user = Server.newUser()
        val d = Driver().skipOnboarding().launch()
        openLogin(d)
        d.type(R.id.email, "")
        // An empty email blocks the password reset with the same error that login shows.
        d.click(R.id.password_reset)
        assertEquals("This field cannot be empty.", error(d, R.id.email))
        d.click(R.id.log_in)
        assertEquals("This field cannot be empty.", error(d, R.id.email))
        // Checks stop at the first empty field, so the blank password is not flagged yet.
        assertNull(error(d, R.id.password))
        d.type(R.id.email, user.email)
        d.click(R.id.log_in)
        assertNull(error(d, R.id.email))
        // Once the email is filled, its error clears and the empty password is flagged instead.
        assertEquals("This field cannot be empty.", error(d, R.id.password))
        d.type(R.id.password, "wrong-one")
        d.click(R.id.log_in)
        // The wrong-password error arrives later and shows on the email field, so the test polls
        // for it.
        d.waitUntil("the login error") { error(d, R.id.email) == "Invalid email or password." }
        assertTrue(d.shows("Forgot password?"))
        // A failed login leaves prefs.auth null.
        assertNull(d.app.prefs.auth)
    }

    @Test
    fun aLoginAnsweredWithResetContentAsksForTheNewPasswordAndKeepsTheEmail() {
        val app = Driver().app
        // A server that answers every login with 205 and no body, as OkHttp hands that status on.
        val reset = okhttp3.Response.Builder().code(205).message("Reset Content").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/api/login").build()).build()
        // Every AppService method returns Response.success(null, reset), so logIn sees status 205
        // with a null body.
        val service = Proxy.newProxyInstance(AppService::class.java.classLoader, arrayOf(AppService::class.java)) { _, _, _ ->
            Response.success(null, reset)
        } as AppService
        // Built from AppModule's Moshi and string resolver so only the repository's handling of
        // the response is tested.
        val repo = AccountRepository(AppModule().providesMoshi(), AppModule().providesStringResolver(app), app, app.prefs, service)
        // Set before the call so the test can show that lastEmail survives the 205 answer.
        app.prefs.lastEmail = "ann@example.org"
        val result = runBlocking { repo.logIn("ann@example.org", "old-secret") }
        // The 205 becomes a Failure that carries the reset-password string and sets prefs.reset.
        assertEquals(app.getString(R.string.error_reset_password), (result as Result.Failure).message)
        assertTrue(app.prefs.reset)
        assertEquals("ann@example.org", app.prefs.lastEmail)
    }

    @Test
    fun resetPasswordFromTheLoginScreen() {
        val user = Server.newUser()
        val d = Driver().skipOnboarding().launch()
        openLogin(d)
        d.type(R.id.email, user.email)
        d.click(R.id.password_reset)
        d.waitForText("Password reset instructions have been sent to your email.")
        assertNull(error(d, R.id.email))
    }

    @Test
    fun createAnAccountAfterAcceptingTheGdprText() {
        // nanoTime gives each run a new name, so no account with it exists yet.
        val name = "new${System.nanoTime()}"
        val d = Driver().skipOnboarding().launch()
        openCreateAccount(d)
        assertTrue(d.shows("United Kingdom"))
        fill(d, name, "$name@example.org", "secret1", "secret1")
        d.click(R.id.create_account)
        // Declining the GDPR text leaves the create-account form open.
        d.click("Decline")
        assertTrue(d.shows("Create account"))
        // A 401 from a direct login shows that the declined attempt created no account.
        assertEquals(401, Server.call("POST", "api/login", mapOf("email" to "$name@example.org", "password" to "secret1")).first)
        d.click(R.id.create_account)
        d.waitForText("We store your email")
        d.click("Accept")
        d.waitForText("Your account has been created. You can now log in.")
        d.waitForText("Forgot password?")
        Server.token(Server.User("$name@example.org", "secret1", name))
    }

    @Test
    fun createAccountChecksTheFieldsInOrder() {
        val d = Driver().skipOnboarding().launch()
        openCreateAccount(d)
        val empty = "Please fill in this field."
        d.click(R.id.create_account)
        // Only the first failing field gets an error, so each step fills one more field; here the
        // blank username is flagged.
        assertEquals(listOf(empty, null, null, null), errors(d))
        fill(d, "someone")
        d.click(R.id.create_account)
        assertEquals(listOf(null, empty, null, null), errors(d))
        fill(d, "someone", "not-an-email")
        d.click(R.id.create_account)
        assertEquals(listOf(null, null, empty, null), errors(d))
        fill(d, "someone", "not-an-email", "abc")
        d.click(R.id.create_account)
        assertEquals(listOf(null, null, null, empty), errors(d))
        fill(d, "someone", "not-an-email", "abc", "abd")
        d.click(R.id.create_account)
        // With all four fields filled, mismatched passwords are flagged on the verification field.
        assertEquals(listOf(null, null, null, "The passwords do not match."), errors(d))
        fill(d, "someone", "not-an-email", "abc", "abc")
        d.click(R.id.create_account)
        // Matching but short passwords move the error to the password field: "abc" has 3
        // characters, fewer than the required 6.
        assertEquals(listOf(null, null, "The password must be at least 6 characters.", null), errors(d))
        // The email's form is checked only once the GDPR text is accepted.
        fill(d, "someone", "not-an-email", "secret1", "secret1")
        d.click(R.id.create_account)
        d.click("Accept")
        // The email error appears only after Accept, so the test polls until the list matches.
        d.waitUntil("the email error") { errors(d) == listOf(null, "Invalid email address.", null, null) }
    }

    @Test
    fun createAccountShowsTheServersRefusalsOnTheirField() {
        val taken = Server.newUser()
        val d = Driver().skipOnboarding().launch()
        openCreateAccount(d)
        // A fresh nickname paired with an existing user's email isolates the email refusal.
        fill(d, "fresh${System.nanoTime()}", taken.email, "secret1", "secret1")
        d.click(R.id.create_account)
        d.click("Accept")
        d.waitUntil("the email refusal") {
            errors(d) == listOf(null, "An account with this email already exists.", null, null)
        }
        // The taken nickname with a fresh email moves the refusal to the username field.
        fill(d, taken.nickname, "fresh${System.nanoTime()}@example.org", "secret1", "secret1")
        d.click(R.id.create_account)
        d.click("Accept")
        d.waitUntil("the nickname refusal") { errors(d) == listOf("This username is already taken.", null, null, null) }
    }

    @Test
    fun logOutFromTheConversationsMenu() {
        val user = Server.newUser()
        // With the user signed in before launch, Conversations opens without the login panel.
        val d = Driver().signIn(user).skipOnboarding().launch()
        d.click("Conversations")
        d.settle(1000)
        assertFalse(d.shows("Log in to see this page."))
        d.menu(R.id.log_out)
        d.waitForText("Log in to see this page.")
        // Logging out through the menu clears both auth and lastPassword.
        assertNull(d.app.prefs.auth)
        assertNull(d.app.prefs.lastPassword)
        // The History tab also falls back to its login panel after logout.
        d.click("History")
        d.waitForText("Log in to see this page.")
    }
}
