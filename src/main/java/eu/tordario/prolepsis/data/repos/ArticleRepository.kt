/*
 * Loads articles from the app's service and turns the replies into Result values or paging results
 * for the logic layer. getArticleList builds a Pager whose paging sources call loadArticleHeaders
 * for each page, while getArticle fetches one article. Both send the stored auth token as a Bearer
 * header and the resolved language, and convert response models with toData or toHeaderData in
 * that language. On the first page, loadArticleHeaders can log in again with the stored email and
 * password and retry. getLinkType sorts a URL into an article, a video or an external link.
 */
package eu.tordario.prolepsis.data.repos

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
import eu.tordario.prolepsis.core.util.toLower
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.model.toData
import eu.tordario.prolepsis.data.model.toHeaderData
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.ArticleData
import eu.tordario.prolepsis.logic.model.ArticleHeaderData
import eu.tordario.prolepsis.logic.model.LinkType
import kotlinx.coroutines.flow.Flow
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ArticleRepository @Inject constructor(
    moshi: Moshi,
    resolver: StringResolver,
    config: AppConfig,
    prefs: Preferences,
    service: AppService
) : CoreRepository(
    moshi,
    resolver,
    config,
    prefs,
    service
) {

    companion object {

        /**
         * Matches an optional http or https scheme, then "prolepsis/api/", any segment, and
         * "/articles/" followed by a numeric id.
         */
        private val articlePattern by lazy {
            Pattern.compile("^(https?:/{2})?prolepsis/api/(.+)/articles/(\\d+)\$")
        }

        private val videoPattern by lazy {
            Pattern.compile("^(https?:/{2})?prolepsis/api/(.+)/videos/(\\d+)\$")
        }
    }

    /**
     * The modules flag becomes 1 or 0 in the request. Each paging source made by the factory
     * captures the same query and flag.
     */
    fun getArticleList(query: String, modules: Boolean): Flow<PagingData<ArticleHeaderData>> {

        val pagingFactory = CorePagingSourceFactory { params ->
            loadArticleHeaders(params, query, modules)
        }

        // Placeholders are off, so the list only grows as pages arrive.
        return Pager(
            config = PagingConfig(
                pageSize = AppConfig.PAGING_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = pagingFactory::build
        ).flow
    }

    suspend fun getArticle(id: Int): Result<ArticleData> {

        // prependIndent puts "Bearer " before each line, so a one-line token becomes "Bearer
        // <token>". With no token, auth is null.
        val auth = prefs.authLive.value?.prependIndent("Bearer ")
        val lang = resolveLanguage()

        val response =
            withoutCredentials { service.getArticle(auth, lang, id) }

        // A successful reply with no article becomes a no-content failure. This check runs first
        // so the !! below cannot fail.
        if (response.success && response.data?.article == null) {
            return Result.Failure(getString(R.string.error_no_content))
        }

        return if (response.success) {
            val wrapper = response.data!!
            val article = wrapper.article.toData(lang)
            Result.Success(article)
        } else {
            // The server's message is preferred; the generic string is only the fallback.
            val message = response.message ?: getString(R.string.error_retrieving_article)
            Result.Failure(message)
        }
    }

    internal suspend fun loadArticleHeaders(
        params: PagingSource.LoadParams<Int>,
        query: String,
        modules: Boolean
    ): PagingSource.LoadResult<Int, ArticleHeaderData> {

        // A null key means the first load, so paging starts at page 1.
        val page = params.key ?: 1

        return try {

            LogCat.log { "searching articles for $query from $page" }

            val auth = prefs.authLive.value?.prependIndent("Bearer ")
            val lang = resolveLanguage()
            val withModules = if (modules) 1 else 0

            var response = service.getArticles(auth, lang, page, query, withModules)
                .resolve()

            // A failure with a message returns an Error right away. A failure without one is
            // thrown and then caught by the final Throwable handler.
            if (!response.success && response.message != null) {
                return PagingSource.LoadResult.Error(Throwable(response.message, response.exception))
            }
            if (!response.success) {
                throw Throwable(response.errorMessage)
            }

            val email = prefs.lastEmail
            val pass = prefs.lastPassword
            // Server dropped the session: log in again with the stored credentials and retry the first page
            if (auth != null && !response.logged_in && email != null && pass != null && page == 1) {
                // The retry only replaces the first reply if it succeeds. If the login or retry
                // fails, the original reply is kept.
                if (doLogIn(email, pass).erase() == Result.success()) {
                    val newAuth = prefs.auth?.prependIndent("Bearer ")
                    val check = service.getArticles(newAuth, lang, page, query, withModules)
                        .resolve()
                    if (check.success) {
                        response = check
                    }
                }
            }

            // A missing article list is thrown and then returned as an Error by the catch below.
            val articles =
                response.data?.articles?.map { it.toHeaderData(lang) }
                    ?: throw Throwable("Error retrieving article data")

            // For example, page 3 gets prevKey 2. If it returns fewer than PAGING_SIZE items,
            // nextKey is null and paging stops.
            PagingSource.LoadResult.Page(
                data = articles,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (articles.size < AppConfig.PAGING_SIZE) null else page + 1
            )

        } catch (ex: JsonEncodingException) {
            // The specific catches come before Throwable so each known failure gets its own
            // message.
            PagingSource.LoadResult.Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (ex: JsonDataException) {
            PagingSource.LoadResult.Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (ex: SocketTimeoutException) {
            PagingSource.LoadResult.Error(Throwable(getString(R.string.error_timeout)))
        } catch (ex: UnknownHostException) {
            PagingSource.LoadResult.Error(Throwable(getString(R.string.error_unknown_host)))
        } catch (t: Throwable) {
            PagingSource.LoadResult.Error(t)
        }
    }

    fun getLinkType(url: String): LinkType? {
        // Removes the lowercased base URL and every "api/", trims leading slashes, then drops the
        // first segment: "/en/articles/42" becomes "en/articles/42" and then "articles/42". If
        // there is no '/', indexOf gives -1, so the whole string is kept.
        val link = url.toLower().replace(AppConfig.URL.toLower(), "").replace("api/", "")
            .trimStart('/').let {
                val section = it.indexOf('/') + 1
                it.substring(section)
            }
        // A non-numeric id makes toInt throw, and runCatching turns that into null.
        return runCatching {
            when {
                link.startsWith("articles") -> LinkType.Article(
                    link.substring(
                        link.lastIndexOf("/") + 1
                    ).toInt()
                )
                // The id is the text after the last '/'. Any link that is not an article or video
                // keeps the original, non-lowercased url.
                link.startsWith("videos") -> LinkType.Video(
                    link.substring(
                        link.lastIndexOf("/") + 1
                    ).toInt()
                )
                else -> LinkType.External(Uri.parse(url))
            }
        }.getOrNull()
    }
}
