/*
 * Fetches a questionnaire and submits its answers through AppService, turning each response into a
 * Result whose failure carries the server message or a localized fallback string. Loading runs the
 * content request and the questionnaire request concurrently in the caller's scope. The content's
 * description, or a fallback string, is then attached to the questionnaire data.
 */
package eu.tordario.prolepsis.data.repos

import com.squareup.moshi.Moshi
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.QuestionnaireAnswersEntity
import eu.tordario.prolepsis.data.model.toData
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.QuestionnaireData
import eu.tordario.prolepsis.logic.model.ReplyData
import eu.tordario.prolepsis.logic.model.toEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

@Singleton
class QuestionnaireRepository @Inject constructor(
    moshi: Moshi,
    resolver: StringResolver,
    config: AppConfig,
    prefs: Preferences,
    service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

    /** Loads the questionnaire data and content messages */
    suspend fun loadQuestionnaire(coroutineScope: CoroutineScope): Result<QuestionnaireData> {
        val locale = resolveLanguage()

        // Both requests start before either is awaited, so they overlap; this content request goes
        // out without a token.
        val contentAction = coroutineScope.async {
            withoutCredentials { service.getQuestionnaireMessage(locale) }
        }

        val dataAction = coroutineScope.async {
            withCredentials { token -> service.getQuestionnaire(token, locale) }
        }

        val contentResponse = contentAction.await()

        // A missing content response or description does not fail the load; the success string
        // becomes the description instead.
        val questionnaireDescription = contentResponse.data?.content?.description ?: getString(R.string.questionnaire_success)

        val response = dataAction.await()

        // A successful call with no body is still a failure, reported as no content; otherwise the
        // server message takes precedence over the load-error string.
        return if (response.success && response.data != null) {
            Result.Success(response.data.toData(questionnaireDescription))
        } else if (response.success) {
            Result.Failure(getString(R.string.error_no_content))
        } else {
            Result.Failure(response.message ?: getString(R.string.error_load_questionnaire))
        }
    }

    /** Send and save the answers to server */
    suspend fun saveAnswers(answers: List<ReplyData>): Result<Unit> {
        val entity = QuestionnaireAnswersEntity(answers.map { it.toEntity() })

        val locale = resolveLanguage()

        val response = withCredentials(halfTimeout = true) { token ->
            service.sendAnswers(token, locale, entity)
        }

        // A successful save must return a body; success with null data is reported as no content.
        return if (response.success && response.data == null)
            Result.Failure(getString(R.string.error_no_content))
        else if (response.success)
            Result.success()
        else
            Result.Failure(response.message ?: getString(R.string.error_save_questionnaire))
    }
}
