/*
 * Keeps the shared login state and wraps every server call made by the repositories built on this
 * class. The login status is derived from the saved auth token and the reset flag in the
 * preferences. Network calls go through withCredentials or withoutCredentials, which run the call,
 * turn the Retrofit response into a ServiceResponse via doResolve, and map thrown exceptions to
 * failed responses with a readable message. withCredentials can log in again with the saved email
 * and password when the token is rejected, so doLogIn and these wrappers share the auth, email,
 * password and reset fields in the preferences.
 */
package eu.tordario.prolepsis.core.data

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.livedata.Mediator2
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.ApiError
import eu.tordario.prolepsis.data.model.ApiResponse
import eu.tordario.prolepsis.data.model.ServiceResponse
import eu.tordario.prolepsis.data.model.UserEntity
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.LoginStatus
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Base repository class.
 */
open class CoreRepository constructor(
    private val moshi: Moshi,
    private val resolver: StringResolver,
    protected val config: AppConfig,
    protected val prefs: Preferences,
    val service: AppService
) {

    /**
     * Represents the login status of the app.
     * @see LoginStatus
     */
    val loginStatus: LiveData<LoginStatus> = Mediator2(prefs.authLive, prefs.resetLive) { auth, reset ->
        when {
            // The reset check comes first, so a pending reset with a saved email wins even when a
            // token is still stored; a reset flag with no saved email falls through to the token
            // checks.
            reset == true && prefs.lastEmail != null -> LoginStatus.ResetPending
            auth.isNullOrBlank()-> LoginStatus.None
            else -> LoginStatus.LoggedIn
        }
    }

    // email validation

    suspend fun isEmailValid(email: String): Boolean = withContext(Dispatchers.Default) {
        // matches() needs the whole string to fit the pattern, not just a part of it; the work
        // runs on the Default dispatcher.
        EMAIL_PATTERN.matcher(email).matches()
    }

    // sync prefs

    /**
     * Updates server language, based from the user preferences. If it fails,
     * the update stays pending.
     */
    suspend fun updateServerLanguage() {
        // The pending flag is set before the call, so a failed call or an interrupted coroutine
        // leaves the update marked for a later retry, such as the one doLogIn runs after a
        // successful login.
        prefs.updateLanguage = true
        val language = resolveLanguage()
        val resp = withCredentials {
            service.updateLanguage(it, language, language)
        }
        if (resp.success) {
            prefs.updateLanguage = false
        }
    }

    internal fun resolveLanguage() : String {
        // A stored value that fromValue does not recognise gives null, which falls back to the
        // system language from the app config.
        val setting = LanguageSetting.fromValue(prefs.languageSetting)
        return setting?.toLanguage() ?: config.systemLanguage
    }

    internal suspend  fun doLogIn(email: String, password: String): Result<UserEntity> {
        val token = prefs.firebaseToken ?: "lhdCI6MTU5NjU0MjcxOSwiZXhwIjoxNTk2NTQ2MzE5fQ.b7HGfq7TjovOTaO3xVtsk5CwzAYelH_wERT9tqSq8yI"

        val userResponse = withoutCredentials {
            service.login(email, password, token)
        }
        // doResolve reports a bodyless HTTP 205 as a success, so this branch covers both real
        // failures and the password-reset answer; the inner check tells them apart.
        if (!userResponse.success || userResponse.code == HttpURLConnection.HTTP_RESET) {
            if (userResponse.success) {
                // On a reset the email is kept, which lets loginStatus report ResetPending, while
                // the password and token are cleared so no silent re-login can happen.
                prefs.lastPassword = null
                prefs.reset = true
                prefs.auth = null
                return Result.Failure(getString(R.string.error_reset_password))
            }
            // Any other failure clears every saved credential, so withCredentials cannot fall back
            // to a login that just failed.
            prefs.reset = false
            prefs.auth = null
            prefs.lastEmail = null
            prefs.lastPassword = null
            // 401 and 403 both mean rejected credentials and share one message; any other code
            // gives the general login error.
            val error = when (userResponse.code) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    getString(R.string.error_invalid_email_or_password)
                }
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    getString(R.string.error_invalid_email_or_password)
                }
                else -> {
                    getString(R.string.error_login)
                }
            }
            return Result.Failure(error)
        }
        // Saving the email and password is what allows doWithCredentials to log in again later
        // when the token is refused.
        prefs.lastEmail = email
        prefs.lastPassword = password
        prefs.reset = false

        val user = userResponse.data!!

        // once the user gets signed in, set the token
        prefs.auth = user.token

        // This runs after the token is stored, so the language call made here can use the new
        // token.
        if (prefs.updateLanguage) {
            updateServerLanguage()
        }

        return Result.Success(userResponse.data)
    }

    internal fun doLogOut(): Result<Unit> {
        prefs.auth = null
        // The email is kept, but with the password gone the re-login fallback in doWithCredentials
        // finds no saved credentials and stops.
        prefs.nextTestQuestion = 0L
        // clear out the last password
        prefs.lastPassword = null
        return Result.Success(Unit)
    }

    protected fun getString(@StringRes id: Int): String {
        return resolver.getString(id)
    }

    protected fun getString(@StringRes id: Int, vararg args: Any?): String {
        return resolver.getString(id, *args)
    }

    protected fun <T> Response<ApiResponse<T>>.resolve() : ServiceResponse<T> = doResolve(this)

    // network

    internal fun <T> doResolve(response: Response<ApiResponse<T>>): ServiceResponse<T> {
        // For a non-2xx reply the error body is parsed as ApiError; if the body is missing or
        // cannot be parsed, both the error code and message become null instead of throwing.
        return if (!response.isSuccessful) {
            var errorBody = response.errorBody()?.string()
            val (code, message) =  errorBody?.let {
                runCatching {
                    val error = moshi.adapter(ApiError::class.java).fromJson(errorBody)
                    error?.error to error?.message
                }.getOrDefault(null to null)
            } ?: (null to null)
            ServiceResponse(false, null, response.code(), code, message,
                    exception = Throwable(message))
        } else {
            val body = response.body()
            when {
                // An HTTP 205 with no body counts as success with no data; doLogIn relies on this
                // to detect a required password reset.
                body == null && response.code() == HttpURLConnection.HTTP_RESET -> ServiceResponse(true, null, response.code())
                // A 2xx reply with no body, or one whose success flag is false, becomes a failure
                // with code 406. For example, HTTP 200 with success=false gives success false and
                // code 406.
                body == null || !body.success -> {
                    ServiceResponse(false, body?.data, HttpURLConnection.HTTP_NOT_ACCEPTABLE, body?.message,
                            logged_in = body?.logged_in ?: false)
                }
                // A successful body without data becomes a success with code 204, so callers can
                // tell it apart from a reply that carries data.
                body.data == null -> {
                    ServiceResponse(true, null, HttpURLConnection.HTTP_NO_CONTENT, "No content",
                            logged_in = body.logged_in)
                }
                else -> {
                    ServiceResponse(true, body.data, response.code(), logged_in = body.logged_in)
                }
            }
        }
    }

    internal suspend fun <T> withCredentials(
        halfTimeout: Boolean = false,
        block: suspend (String) -> Response<ApiResponse<T>>
    ): ServiceResponse<T> {
        return doWithCredentials(halfTimeout, block).also {
            LogCat.log { "withCredentials(${block.shortName()}) -> ${it.shortText}" }
        }
    }
    
    private suspend fun <T> doWithCredentials(
        halfTimeout: Boolean = false,
        block: suspend (String) -> Response<ApiResponse<T>>
    ): ServiceResponse<T> {
        return runCatching {
            // try with the auth token
            prefs.auth?.let {
                // prependIndent puts "Bearer " before each line, so a one-line token becomes
                // "Bearer " followed by the token.
                val response = block(it.prependIndent("Bearer ")).resolve()
                when {
                    // runCatching is inline, so these returns leave doWithCredentials directly;
                    // only a 401 or 403 moves on to the re-login below.
                    response.success -> return response // no problem
                    response.code != HttpURLConnection.HTTP_UNAUTHORIZED && response.code != HttpURLConnection.HTTP_FORBIDDEN -> return response // no login error
                    // else login
                }
            }
            // fallback to a saved password
            val lastEmail = prefs.lastEmail
            val lastPassword = prefs.lastPassword
            // Without both a saved email and password there is nothing to log in with, so a 406
            // with the no-saved-credentials message is returned.
            if (lastEmail == null || lastPassword == null) {
                ServiceResponse<T>(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                        getString(R.string.error_no_saved_creds))
            }
            else {
                // doLogIn stores the new token in the preferences, and the call is retried once
                // with that token; if the login fails, the general login error is returned
                // instead.
                when (val result = doLogIn(lastEmail, lastPassword)) {
                    is Result.Success -> {
                        // try again after login
                        block(result.data.token.prependIndent("Bearer ")).resolve()
                    }
                    is Result.Failure -> {
                        // there was an error login the user in
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_login))
                    }
                }
            }
        }.getOrElse { error ->
            when (error) {
                is CancellationException -> throw error
                is JsonEncodingException,
                is JsonDataException -> {
                    // Moshi errors from a malformed body give the parsing error message, and the
                    // exception is kept on the response.
                    ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                            getString(R.string.error_parsing_result), exception = error)
                }
                is SocketTimeoutException -> {
                    // halfTimeout only chooses the shorter wording of the timeout and unknown-host
                    // messages; the code stays 406 either way.
                    if (halfTimeout) {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_timeout_short), exception = error)
                    } else {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_timeout), exception = error)
                    }
                }
                is UnknownHostException -> {
                    if (halfTimeout) {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_unknown_host_short), exception = error)
                    } else {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_unknown_host), exception = error)
                    }
                }
                else -> {
                    // Any other exception gives a failure with no message, carrying only the
                    // exception.
                    ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null, null, exception = error)
                }
            }
        }
    }

    internal suspend fun <T> withoutCredentials(
        halfTimeout: Boolean = false,
        block: suspend () -> Response<ApiResponse<T>>
    ): ServiceResponse<T> {
        return doWithoutCredentials(halfTimeout, block).also {
            LogCat.log { "withoutCredentials(${block.shortName()}) -> ${it.shortText}" }
        }
    }
    
    private suspend fun <T> doWithoutCredentials(
        halfTimeout: Boolean = false,
        block: suspend () -> Response<ApiResponse<T>>
    ): ServiceResponse<T> {
        // Same flow as doWithCredentials without the token and re-login steps: one call, resolved,
        // with the same exception mapping.
        return runCatching {
            block().resolve()
        }.getOrElse { error ->
            when (error) {
                is CancellationException -> throw error
                is JsonEncodingException,
                is JsonDataException -> {
                    ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                            getString(R.string.error_parsing_result), exception = error)
                }
                is SocketTimeoutException -> {
                    if (halfTimeout) {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_timeout_short), exception = error)
                    } else {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_timeout), exception = error)
                    }
                }
                is UnknownHostException -> {
                    if (halfTimeout) {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_unknown_host_short), exception = error)
                    } else {
                        ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null,
                                getString(R.string.error_unknown_host), exception = error)
                    }
                }
                else -> {
                    ServiceResponse(false, null, HttpURLConnection.HTTP_NOT_ACCEPTABLE, null, null, exception = error)
                }
            }
        }
    }

    companion object {

        const val TAG = "CoreRepository"

        // email validation

        private val EMAIL_REGEX: String by lazy(::EmailRegex)

        /**
         * Built on first use by EmailPattern and shared by every isEmailValid call.
         */
        private val EMAIL_PATTERN: Pattern by lazy(::EmailPattern)

    }
}
