/*
 * Handles login, password reset and sign-up through the shared core repository, turning server
 * responses into Result values with localized error messages. Login also checks stored preferences
 * to decide whether the test should be offered. The country helper picks a default country from
 * the system language.
 */
package eu.tordario.prolepsis.data.repos

import com.squareup.moshi.Moshi
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.Country
import eu.tordario.prolepsis.data.model.UserEntity
import eu.tordario.prolepsis.data.prefs.Preferences
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountRepository @Inject constructor(
	moshi: Moshi,
	resolver: StringResolver,
	config: AppConfig,
	prefs: Preferences,
	service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

	val lastUsedEmail: String? get() {
		return prefs.lastEmail
	}

	/**
	 * On success, the Boolean says whether to show the test. It is true only when the user has not
	 * taken it and the stored next-test time has passed. A failure from doLogIn is passed on
	 * unchanged.
	 */
	suspend fun logIn(email: String, password: String): Result<Boolean> {
		val result = doLogIn(email, password)
		return if (result is Result.Success) {
			val user: UserEntity = result.data
			var shouldTakeTest = !user.takenTest
			// With takenTest false and nextTestQuestion one hour in the past, this gives true; a
			// future time gives false.
			shouldTakeTest = shouldTakeTest and (prefs.nextTestQuestion.toLong() < System.currentTimeMillis())
			Result.Success(shouldTakeTest)
		} else result as Result.Failure
	}

	suspend fun resetPassword(email: String): Result<Unit> {
		val response = withoutCredentials(true) {
			service.resetPassword(email)
		}
		// Cases are checked in order, so a failed response with code 422 counts as success before
		// any server message is used.
		return when {
			response.success -> Result.success()
			// 422 is reported to the user as success as well
			response.code == 422 -> Result.success()
			response.message != null -> Result.Failure(response.message)
			else -> Result.Failure(getString(R.string.error_resetting_password))
		}
	}

	suspend fun createAccount(
		userName: String,
		email: String,
		password: String,
		verification: String,
		country: Country
	): Result<Unit> {
		// When no token is stored, the fixed literal below is sent instead.
		val firebaseToken: String = prefs.firebaseToken
			?: "lhdCI6MTU5NjU0MjcxOSwiZXhwIjoxNTk2NTQ2MzE5fQ.b7HGfq7TjovOTaO3xVtsk5CwzAYelH_wERT9tqSq8yI"
		val response = withoutCredentials(true) {
			service.createAccount(
				email,
				password,
				verification,
				userName,
				country.value,
				firebaseToken
			)
		}
		// Known server messages are matched case-insensitively and mapped to localized strings.
		// Locale.ENGLISH keeps the device locale from changing the lowercasing. Any other message
		// is shown as sent, and a null message gets the generic error.
		return when {
			response.success -> Result.success()
			response.message?.lowercase(Locale.ENGLISH) == "the email has already been taken." -> Result.Failure(
				getString(R.string.error_account_exists)
			)
			response.message?.lowercase(Locale.ENGLISH) == "the nickname has already been taken." -> Result.Failure(
				getString(R.string.error_username_exists)
			)
			response.message?.lowercase(Locale.ENGLISH) == "the password confirmation does not match." -> Result.Failure(
				getString(R.string.error_passwords_do_not_match)
			)
			response.message?.lowercase(Locale.ENGLISH) == "the password must be at least 6 characters." -> Result.Failure(
				getString(R.string.error_password_too_short)
			)
			response.message != null -> Result.Failure(response.message)
			else -> Result.Failure(getString(R.string.error_create_account))
		}
	}

	fun currentCountry(): Country {
		val lang = config.systemLanguage
		// A system language of "DE" lowercases to "de" and gives Germany. Both "el" and "gr" give
		// Greece, and any unlisted code gives Other.
		return when (lang.lowercase(Locale.ENGLISH)) {
			"at" -> Country.Austria
			"be" -> Country.Belgium
			"bg" -> Country.Bulgaria
			"cs" -> Country.Czechia
			"da" -> Country.Denmark
			"de" -> Country.Germany
			"el" -> Country.Greece
			"gr" -> Country.Greece
			"en" -> Country.UnitedKingdom
			"es" -> Country.Spain
			"et" -> Country.Estonia
			"fi" -> Country.Finland
			"fr" -> Country.France
			"ga" -> Country.Ireland
			"hr" -> Country.Croatia
			"hu" -> Country.Hungary
			"it" -> Country.Italy
			"lb" -> Country.Luxembourg
			"lt" -> Country.Lithuania
			"lv" -> Country.Latvia
			"mt" -> Country.Malta
			"nl" -> Country.Netherlands
			"pl" -> Country.Poland
			"pt" -> Country.Portugal
			"ro" -> Country.Romania
			"sk" -> Country.Slovakia
			"sl" -> Country.Slovenia
			"sv" -> Country.Sweden
			else -> Country.Other
		}
	}
}
