/*
 * Serves video lists and single videos from the app's API, and builds the link that opens a video.
 * getVideoList wraps loadVideoHeaders in a Pager, so each page request becomes an API call for
 * that page and search query. getVideo and loadVideoHeaders both send the saved token with a
 * "Bearer " prefix and the resolved language, and turn the response into either domain data or a
 * readable error. getVideoUri chooses between the YouTube app, a web URL or the raw path, based on
 * the video type.
 */
package eu.tordario.prolepsis.data.repos

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource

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
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.toData
import eu.tordario.prolepsis.data.model.toHeaderData
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.VideoData
import eu.tordario.prolepsis.logic.model.VideoHeaderData
import eu.tordario.prolepsis.logic.model.VideoType

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class VideoRepository @Inject constructor(
    moshi: Moshi,
    resolver: StringResolver,
    config: AppConfig,
    prefs: Preferences,
    service: AppService,
) : CoreRepository (moshi, resolver, config, prefs, service){

    fun getVideoList(query: String): Flow<PagingData<VideoHeaderData>> {
        // Pager calls factory::build each time it needs a new PagingSource, and each source loads
        // its pages through loadVideoHeaders with this query.
        val factory = CorePagingSourceFactory() { this@VideoRepository.loadVideoHeaders (it, query) }
        return Pager (
            PagingConfig(pageSize = AppConfig.PAGING_SIZE, enablePlaceholders = false),
            pagingSourceFactory = factory::build
        ).flow
    }

    suspend fun getVideo (id: Int) : Result<VideoData> {
        val token = prefs.authLive.value?.prependIndent("Bearer ")
        val lang = resolveLanguage ()
        val response = withoutCredentials{
            service.getVideo(token, lang, id)
        }
        // The cases are checked in order: a video in the response gives Success. A successful
        // response without a video gives "no content". A failed response uses the server's message
        // if there is one, and otherwise a generic error.
        return when {
            response.success && response.data?.video != null -> Result.Success (
                response.data.video.toData(lang))
            response.success -> Result.Failure (getString(R.string.error_no_content))
            response.message != null -> Result.Failure (response.message)
            else -> Result.Failure(getString(R.string.error_retrieving_video))
        }
    }

    internal suspend fun loadVideoHeaders (
        params: PagingSource.LoadParams<Int>,
        query: String,
    ) : PagingSource.LoadResult<Int, VideoHeaderData> {
        return try {
            // A null key means the first load, so paging starts at page 1.
            val page = params.key ?: 1
            LogCat.log {"searching videos for $query from $page"}
            var token = prefs.authLive.value?.prependIndent("Bearer ")
            val lang = resolveLanguage ()
            val response = service.getVideos(token,lang,page,query).resolve()
            if (!response.success && response.message != null)
                // This return leaves the function from inside the try, so the catch blocks never
                // see it.
                return PagingSource.LoadResult.Error (Throwable(response.message, response.exception))
            // The thrown Throwable reaches the final catch and becomes a LoadResult.Error.
            if (!response.success) throw Throwable(response.errorMessage)
            val lastEmail = prefs.lastEmail
            val lastPassword = prefs.lastPassword
            // Not logged in on the first page: log in again with the stored credentials and retry
            val retried = if (
                token != null && !response.logged_in && lastEmail != null && lastPassword != null && page == 1
                && doLogIn(lastEmail, lastPassword).erase() == Result.success()
            ) {
                // The new token is read from prefs.auth rather than authLive.
                token = prefs.auth?.prependIndent("Bearer ")
                val retry = service.getVideos(token,lang,page,query).resolve()
                if (retry.success) {
                    retry.data?.videos?.map { it.toHeaderData(lang) }
                        ?: throw Throwable("Error retrieving article data")
                } else null
            } else null

            val result = retried ?: response.data?.videos?.map { it.toHeaderData(lang) }
                ?: throw Throwable ("Error retrieving video data")
           // Page 1 has no previous key. A page shorter than PAGING_SIZE ends the list. For
           // example, if PAGING_SIZE were 20, a full page 3 would get keys 2 and 4, while 7 items
           // on page 3 would get keys 2 and null.
           PagingSource.LoadResult.Page (result, if (page==1) null else page-1, if (result.size<AppConfig.PAGING_SIZE) null else page+1)

        } catch (e: JsonEncodingException){
            PagingSource.LoadResult.Error (Throwable( getString (R.string.error_parsing_result)))
        } catch (e: JsonDataException){
            PagingSource.LoadResult.Error (Throwable( getString (R.string.error_parsing_result)))
        } catch (e: SocketTimeoutException){
            PagingSource.LoadResult.Error (Throwable(getString(R.string.error_timeout)))
        } catch (e: UnknownHostException){
            PagingSource.LoadResult.Error (Throwable( getString (R.string.error_unknown_host,e.message)))
        } catch (e: Throwable){
            PagingSource.LoadResult.Error (e)
        }
    }

    fun getVideoUri (app: Application, path: String, type: VideoType): Uri {
        // For YouTube, the vnd.youtube scheme is used only when the YouTube app is installed, and
        // the web watch URL otherwise. For DailyMotion, the path is put into a web URL. Every
        // other type uses the path as the URI itself.
        return if (type==VideoType.Youtube) {
            if (isPackageInstalled(app, "com.google.android.youtube"))
                Uri.parse("vnd.youtube:$path")
            else Uri.parse("http://www.youtube.com/watch?v=$path")
        } else if (type==VideoType.DailyMotion) Uri.parse("https://www.dailymotion.com/video/$path")
        else Uri.parse(path)
    }

    private fun isPackageInstalled(app: Application, packagename: String): Boolean {
        val pm = app.packageManager
        if (pm != null) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is missing, so
                // reaching the next line means the package is installed.
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
            }

        }
        // Reached when the package manager is null or the package was not found.
        return false
    }

}
