/*
 * Turns stored preferences into home-screen decisions: show the welcome, whether signed in, and
 * whether to prompt for invitations or a test. Both check methods read the last stored email and
 * password and stop early if either is blank. askTestAfterTomorrow moves the stored next-question
 * time, which gates loginAndCheckForTest.
 */
package eu.tordario.prolepsis.data.repos

import androidx.lifecycle.LiveData

import com.squareup.moshi.Moshi

import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.prefs.Preferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeRepository @Inject constructor(
    moshi: Moshi, resolver: StringResolver, config: AppConfig, prefs: Preferences, service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

    val showWelcome get() = prefs.showWelcome

    /**
     * Signed in only means a stored auth value exists; nothing is checked against the server here.
     */
    val signedIn get() = prefs.auth != null

    fun neverShowWelcomeAgain() {
        prefs.showWelcome = false
    }

    suspend fun loginAndCheckForInvitations(): Boolean {
        val email = prefs.lastEmail
        val password = prefs.lastPassword
        if (email.isNullOrBlank()) return false
        if (password.isNullOrBlank()) return false

        val response = withCredentials { token -> service.getInvitations(token) }
        // A failed response and a null or empty list all give false, so callers cannot tell an
        // error from having no invitations.
        if (!response.success) return false
        val invitations = response.data
        return (invitations?.size ?: 0) > 0
    }

    suspend fun loginAndCheckForTest(): Result<Boolean> {
        val email = prefs.lastEmail
        val password = prefs.lastPassword
        if (email.isNullOrBlank() || password.isNullOrBlank()) {
            return Result.Success(false)
        }

        val loginResult = doLogIn(email, password)
        // A login failure is passed on unchanged, while blank credentials give Success(false)
        // rather than a failure.
        if (loginResult is Result.Failure) {
            return loginResult
        }

        val user = (loginResult as Result.Success).data
        // True only if the test is untaken and the stored time has passed; after
        // askTestAfterTomorrow at time t, this stays false until t + 86,400,000 ms.
        return Result.Success(!user.takenTest && prefs.nextTestQuestion < System.currentTimeMillis())
    }

    fun askTestAfterTomorrow() {
        prefs.nextTestQuestion = System.currentTimeMillis() + DAY_IN_MILLIS
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
         */
        private val DAY_IN_MILLIS by lazy {
            24 * 60 * 60 * 1000L
        }
    }

}
