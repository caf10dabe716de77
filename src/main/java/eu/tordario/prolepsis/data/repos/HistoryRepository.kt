/*
 * Loads the paged history and fetches, saves and deletes exams and menstruation records through
 * the remote service, building on CoreRepository. Each network method first resolves a language.
 * It then calls the service inside withCredentials, which supplies a token. The response becomes a
 * paging LoadResult or a Result, and the server's message is preferred over a local fallback
 * string. getHistory wraps loadHistory in a Pager. Each successful page load also publishes the
 * server's rating into the shared rating LiveData, so observers see the value from the latest
 * page.
 */
package eu.tordario.prolepsis.data.repos

import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.AppConfig
import eu.tordario.prolepsis.core.data.CoreRepository
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.core.paging.CorePagingSourceFactory
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.toData
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.ExamData
import eu.tordario.prolepsis.logic.model.HistoryData
import eu.tordario.prolepsis.logic.model.MenstruationData

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class HistoryRepository @Inject constructor(moshi: Moshi, resolver: StringResolver, config: AppConfig, prefs: Preferences,
                                            service: AppService) : CoreRepository(moshi, resolver, config, prefs, service) {


    /**
     * Null when the server sends a negative rating; otherwise the rating is clamped to 0..5. It is
     * written with postValue, which hands the update to the main thread, so the paging load can
     * set it from any thread.
     */
    val rating = MutableLiveData<Int?>()


    fun logout() = doLogOut()


    fun getHistory(): Flow<PagingData<HistoryData>> {
        // The factory is created once per getHistory call, and the Pager calls build() each time
        // it needs a new PagingSource.
        val factory = CorePagingSourceFactory { loadHistory(it) }
        return Pager(
            config = PagingConfig(pageSize = AppConfig.PAGING_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { factory.build() }
        ).flow
    }

    internal suspend fun loadHistory(params: LoadParams<Int>): LoadResult<Int, HistoryData> {
        // Keys are 1-based page numbers, and the first load arrives without a key, so it starts at
        // page 1.
        val position = params.key ?: 1
        return try {
            LogCat.log { "searching history from $position" }
            val lang = resolveLanguage()
            val response = withCredentials { token ->
                service.getHistory(token, lang, position)
            }
            // A failure that carries a server message becomes an Error directly. A failure without
            // one is thrown as a Throwable with errorMessage and ends up in the last catch, which
            // wraps it unchanged.
            if (!response.success && response.message != null) {
                return LoadResult.Error(Throwable(response.message, response.exception))
            } else if (!response.success) {
                throw Throwable(response.errorMessage)
            } else {
                // A successful response still needs both data and a history list; if either is
                // null, the throw is turned into an Error by the generic catch.
                val data = response.data ?: throw Throwable("Error retrieving history data")
                val list = data.history?.map { it.toData() } ?: throw Throwable("Error retrieving history data")
                // Worked values: a rating of -1 posts null, 7 posts 5, and 3 posts 3.
                rating.postValue(if (data.rating < 0) null else data.rating.coerceIn(0, 5))
                // The first page has no previous key. A page with fewer items than PAGING_SIZE is
                // treated as the last one, so with a size of 20, page 3 holding 12 items gives
                // prevKey 2 and nextKey null.
                LoadResult.Page(list,
                    prevKey = if (position == 1) null else position -1,
                    nextKey = if (list.size < AppConfig.PAGING_SIZE) null else position + 1)
            }
        } catch (se: SocketTimeoutException) {
            // Timeouts, unknown hosts and Moshi parse errors are mapped to localized messages
            // rather than passing through the raw exception.
            LoadResult.Error(Throwable(getString(R.string.error_timeout)))
        } catch (se: UnknownHostException) {
            LoadResult.Error(Throwable(getString(R.string.error_unknown_host_short)))
        } catch (jee: JsonEncodingException) {
            LoadResult.Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (jde: JsonDataException) {
            LoadResult.Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    suspend fun getExamById(examId: Int): Result<ExamData> = run {
        val lang = resolveLanguage()
        val response = withCredentials(true) { token -> service.getExam(token, lang, examId) }
        when {
            // Success with null data is checked before the !! below, which would otherwise fail
            // on null.
            response.success && response.data == null -> Result.Failure(getString(R.string.error_no_content))
            // This branch is reached only when data is non-null, because the previous branch
            // already handled a successful response with no data.
            response.success -> {
                val data = response.data!!.exam
                Result.Success(data.toData())
            }
            // The server's message wins over the local exam fallback string.
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_retrieving_exam))
        }
    }

    suspend fun getMenstruationById(menstruationId: Int): Result<MenstruationData> = run {
        val lang = resolveLanguage()
        val response = withCredentials(true) { token -> service.getMenstruation(token, lang, menstruationId) }
        when {
            // The same null-data guard as for exams protects the !! below.
            response.success && response.data == null -> Result.Failure(getString(R.string.error_no_content))
            response.success -> {
                val data = response.data!!.menstruation
                Result.Success(data.toData())
            }
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_retrieving_menstruation))
        }
    }

    suspend fun saveExam(exam: ExamData): Result<Unit> = run {
        val lang = resolveLanguage()
        val response = withCredentials(true) { token ->
            val date = exam.date.asString("dd-MM-yyyy")
            // An id above zero means an existing record to update; zero or a negative id creates a
            // new one.
            if (exam.id > 0) {
                service.updateExam(token, lang, exam.id, date, exam.description, exam.type.value, exam.status.value)
            } else {
                service.createExam(token, lang, date, exam.description, exam.type.value, exam.status.value)
            }
        }
        when {
            // A successful save carries no payload, only the outcome.
            response.success -> Result.success()
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_saving_exam))
        }
    }

    suspend fun saveMenstruation(menstruation: MenstruationData): Result<Unit> = run {
        val lang = resolveLanguage()
        val response = withCredentials(true) { token ->
            val start = menstruation.start.asString("dd-MM-yyyy")
            // Both ends of the period use the same date pattern.
            val end = menstruation.end.asString("dd-MM-yyyy")
            // The same id rule as for exams decides between update and create.
            if (menstruation.id > 0) {
                service.updateMenstruation(token, lang, menstruation.id, start, end)
            } else {
                service.createMenstruation(token, lang, start, end)
            }
        }
        when {
            response.success -> Result.success()
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_saving_menstruation))
        }
    }

    suspend fun deleteExam(exam: ExamData): Result<Unit> = run {
        val lang = resolveLanguage()
        // Only the record's id is sent; the rest of the exam is ignored.
        val response = withCredentials(true) { token ->
            service.deleteExam(token, lang, exam.id)
        }
        when {
            response.success -> Result.success()
            // A server message is returned as is; otherwise a local delete-failure string is used.
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_deleting_exam))
        }
    }

    suspend fun deleteMenstruation(menstruation: MenstruationData): Result<Unit> = run {
        val lang = resolveLanguage()
        // Only the id is sent, as with exam deletion.
        val response = withCredentials(true) { token ->
            service.deleteMenstruation(token, lang, menstruation.id)
        }
        when {
            response.success -> Result.success()
            response.message != null -> Result.Failure(response.message)
            else -> Result.Failure(getString(R.string.error_deleting_menstruation))
        }
    }
}
