/*
 * Declares the app's REST API as a Retrofit interface and builds the client that implements it.
 * Every call is a suspend function returning a Retrofit Response that wraps ApiResponse, so an
 * HTTP error status comes back as a Response to inspect rather than as an exception; network and
 * timeout failures do throw. Most routes take the UI language as the {language} path segment and
 * an Authorization header value that the caller passes in whole. create wires a time-limited
 * OkHttp client to the caller's Moshi instance, which decides how each model type is decoded.
 */
package eu.tordario.prolepsis.data.api

import com.squareup.moshi.Moshi

import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.data.model.ApiResponse
import eu.tordario.prolepsis.data.model.ArticleListEntity
import eu.tordario.prolepsis.data.model.ArticleWrapper
import eu.tordario.prolepsis.data.model.ConfigurationEntity
import eu.tordario.prolepsis.data.model.ConversationEntity
import eu.tordario.prolepsis.data.model.ConversationIdEntity
import eu.tordario.prolepsis.data.model.ExamWrapper
import eu.tordario.prolepsis.data.model.HistoryListEntity
import eu.tordario.prolepsis.data.model.InvitationEntity
import eu.tordario.prolepsis.data.model.MenstruationEntity
import eu.tordario.prolepsis.data.model.MenstruationWrapper
import eu.tordario.prolepsis.data.model.MessageInfoEntity
import eu.tordario.prolepsis.data.model.MessageListEntity
import eu.tordario.prolepsis.data.model.ParticipantEntity
import eu.tordario.prolepsis.data.model.QuestionnaireAnswersEntity
import eu.tordario.prolepsis.data.model.QuestionnaireEntity
import eu.tordario.prolepsis.data.model.UserEntity
import eu.tordario.prolepsis.data.model.UserInfo
import eu.tordario.prolepsis.data.model.VideoListEntity
import eu.tordario.prolepsis.data.model.VideoWrapper

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AppService {

    /**
     * Sends the language twice, once in the URL path and once as a form field; the two arguments
     * are independent, so callers decide whether they match.
     */
    @PATCH("api/{language}/profile/update")
    @FormUrlEncoded
    suspend fun updateLanguage(
        @Header("Authorization") bearer: String,
        @Path("language") pathLanguage: String,
        @Field("language") language: String
    ): Response<ApiResponse<Any>>

    /******* Account *******/

    @POST("api/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("device_token") token: String = MOBILE_TOKEN
    ): Response<ApiResponse<UserEntity>>

    /**
     * Registration posts the password twice for confirmation and the country as an integer.
     * device_token defaults to MOBILE_TOKEN as in login, and the body decodes as UserInfo rather
     * than login's UserEntity.
     */
    @POST("api/users")
    @FormUrlEncoded
    suspend fun createAccount(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") verification: String,
        @Field("nickname") username: String,
        @Field("country") country: Int,
        @Field("device_token") token: String = MOBILE_TOKEN
    ): Response<ApiResponse<UserInfo>>

    /**
     * This is the only call with an explicit Accept header asking for JSON; its data decodes as a
     * plain string.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("api/forgotPassword")
    suspend fun resetPassword(
        @Field("email") email: String
    ): Response<ApiResponse<String>>

    /******* User *******/

    @POST("api/{language}/exams")
    suspend fun createExam(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Query("schedule_date") date: String,
        @Query("description") description: String,
        @Query("type") type: String,
        @Query("status") status: String
    ): Response<ApiResponse<ExamWrapper>>

    /**
     * As with exam creation, every field travels as a URL query parameter on the request rather
     * than in a body, and the exam id goes in the path.
     */
    @PUT("api/{language}/exams/{id}")
    suspend fun updateExam(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int,
        @Query("schedule_date") date: String,
        @Query("description") description: String,
        @Query("type") type: String,
        @Query("status") status: String
    ): Response<ApiResponse<ExamWrapper>>

    @GET("api/{language}/exams/{id}")
    suspend fun getExam(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<ExamWrapper>>

    /**
     * Delete replies are typed ApiResponse<Any>, so any data the server returns is decoded into
     * generic Moshi values such as maps, lists, strings and doubles.
     */
    @DELETE("api/{language}/exams/{id}")
    suspend fun deleteExam(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<Any>>

    @POST("api/{language}/menstruations")
    suspend fun createMenstruation(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Query("start_date") start: String,
        @Query("end_date") end: String
    ): Response<ApiResponse<MenstruationEntity>>

    @PUT("api/{language}/menstruations/{id}")
    suspend fun updateMenstruation(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int,
        @Query("start_date") start: String,
        @Query("end_date") end: String
    ): Response<ApiResponse<MenstruationEntity>>

    /**
     * Reading one record decodes MenstruationWrapper, whereas create and update decode
     * MenstruationEntity directly, so the payload shapes differ.
     */
    @GET("api/{language}/menstruations/{id}")
    suspend fun getMenstruation(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<MenstruationWrapper>>

    @DELETE("api/{language}/menstruations/{id}")
    suspend fun deleteMenstruation(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<Any>>

    /**
     * Exams and menstruations come back together in one paged list; page is sent as a query
     * parameter.
     */
    @GET("api/{language}/exam_menstruation")
    suspend fun getHistory(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Query("page") page: Int
    ): Response<ApiResponse<HistoryListEntity>>

    /******* Articles & Videos *******/

    @GET("api/{language}/end_user_articles?limit=25")
    suspend fun getArticles(
        @Header("Authorization") bearer: String?,
        @Path("language") language: String,
        @Query("page") page: Int,
        @Query("search") filter: String,
        @Query("showOnlyModule") onlyModules: Int
    ): Response<ApiResponse<ArticleListEntity>>

    /**
     * The fixed limit=25 stays in the URL and Retrofit appends page and search after it. Unlike
     * the article list, there is no showOnlyModule flag.
     */
    @GET("api/{language}/end_user_videos?limit=25")
    suspend fun getVideos(
        @Header("Authorization") bearer: String?,
        @Path("language") language: String,
        @Query("page") page: Int,
        @Query("search") filter: String
    ): Response<ApiResponse<VideoListEntity>>

    /**
     * A null bearer makes Retrofit omit the Authorization header, so these content calls can be
     * made without a token.
     */
    @GET("api/{language}/end_user_articles/show/{id}")
    suspend fun getArticle(
        @Header("Authorization") bearer: String?,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<ArticleWrapper>>

    @GET("api/{language}/end_user_videos/show/{id}")
    suspend fun getVideo(
        @Header("Authorization") bearer: String?,
        @Path("language") language: String,
        @Path("id") id: Int
    ): Response<ApiResponse<VideoWrapper>>

    /******* Questionnaire *******/

    @GET("api/{language}/initial_test")
    suspend fun getQuestionnaire(
        @Header("Authorization") bearer: String,
        @Path("language") language: String
    ): Response<ApiResponse<QuestionnaireEntity>>

    /**
     * Uses the same path as getQuestionnaire but is sent without Authorization and decoded as
     * ConfigurationEntity instead of QuestionnaireEntity.
     */
    @GET("api/{language}/initial_test")
    suspend fun getQuestionnaireMessage(
        @Path("language") language: String
    ): Response<ApiResponse<ConfigurationEntity>>

    /**
     * The Moshi converter serializes the answers object to JSON as the request body.
     */
    @POST("api/{language}/initial_test/calculate_risk")
    suspend fun sendAnswers(
        @Header("Authorization") bearer: String,
        @Path("language") language: String,
        @Body answers: QuestionnaireAnswersEntity
    ): Response<ApiResponse<Any>>

    /******* Static content *******/

    @GET("api/{language}/welcome_message")
    suspend fun getWelcomeMessage(
        @Path("language") language: String
    ): Response<ApiResponse<ConfigurationEntity>>

    /**
     * These static content calls need no token, and all three share ConfigurationEntity as their
     * payload type.
     */
    @GET("api/{language}/help_video")
    suspend fun getHelp(
        @Path("language") language: String
    ): Response<ApiResponse<ConfigurationEntity>>

    @GET("api/{language}/gdpr")
    suspend fun getGDPR(
        @Path("language") language: String
    ): Response<ApiResponse<ConfigurationEntity>>

    /******* Conversations *******/

    @GET("api/conversations")
    suspend fun getConversations(
        @Header("Authorization") bearer: String
    ): Response<ApiResponse<List<ConversationEntity>>>

    /**
     * Leaving, replying to invitations and adding or removing participants use the singular
     * conversation segment, while listing, messages, participants and creation use conversations.
     */
    @DELETE("api/conversation/{id}/leave")
    suspend fun leave(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int
    ): Response<ApiResponse<Any>>

    /**
     * Messages are paged 50 at a time through the fixed limit in the path, with page appended as a
     * query parameter.
     */
    @GET("api/conversations/{id}?limit=50")
    suspend fun getMessages(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int,
        @Query("page") page: Int
    ): Response<ApiResponse<MessageListEntity>>

    @GET("api/chat_requests")
    suspend fun getInvitations(
        @Header("Authorization") bearer: String
    ): Response<ApiResponse<List<InvitationEntity>>>

    /**
     * The title is sent as a query parameter, and the reply is decoded as ConversationIdEntity.
     */
    @POST("api/conversations")
    suspend fun newConversation(
        @Header("Authorization") bearer: String,
        @Query("title") title: String
    ): Response<ApiResponse<ConversationIdEntity>>

    /**
     * The message text is sent as a URL query parameter, not as a request body.
     */
    @POST("api/conversations/{id}/send_message")
    suspend fun newMessage(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int,
        @Query("message") message: String
    ): Response<ApiResponse<MessageInfoEntity>>

    @POST("api/conversation/{id}/accept_participation")
    suspend fun acceptInvitation(
        @Header("Authorization") bearer: String,
        @Path("id") conversationId: Int
    ): Response<ApiResponse<Any>>


    /**
     * Unlike accepting, which reads ApiResponse<Any>, denying expects a string payload.
     */
    @POST("api/conversation/{id}/deny_participation")
    suspend fun rejectInvitation(
        @Header("Authorization") bearer: String,
        @Path("id") conversationId: Int
    ): Response<ApiResponse<String>>

    @GET("api/conversations/{id}/get_participants")
    suspend fun getParticipants(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int
    ): Response<ApiResponse<List<ParticipantEntity>>>

    /**
     * Participants are added by email as a form field but removed by numeric participant_id in the
     * query string of a DELETE.
     */
    @POST("api/conversation/{id}/add_participant")
    @FormUrlEncoded
    suspend fun addUser(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int,
        @Field("participant_email") email: String
    ): Response<ApiResponse<Any>>

    @DELETE("api/conversation/{id}/remove_participant")
    suspend fun removeUser(
        @Header("Authorization") bearer: String,
        @Path("id") id: Int,
        @Query("participant_id") userId: Int
    ): Response<ApiResponse<Any>>

    companion object {
        // This is the default device_token that login and account creation send when callers pass
        // none.
        const val MOBILE_TOKEN =
            "YOUR_MOBILE_TOKEN"

        const val START_INDEX = 1

        // DATE_FORMAT is a day-first date pattern. DATE_TIME_FORMAT expands to dd-MM-yyyy hh:mm
        // aa, where hh is a 12-hour clock and aa marks AM or PM.
        const val DATE_FORMAT = "dd-MM-yyyy"
        const val DATE_TIME_FORMAT = "$DATE_FORMAT hh:mm aa"

        // The url must end with a slash, because Retrofit rejects base URLs without one; the
        // relative paths above resolve beneath it.
        fun create(url: String, moshi: Moshi): AppService {
            // Logging interceptor is built with logging disabled and not attached to the client
            val log = HttpLoggingInterceptor { LogCat.log("AppService") { it } }
                .apply { level = HttpLoggingInterceptor.Level.NONE }

            // Allows 3 s to connect and between reads, 5 s between writes, and caps the whole call
            // at 10 s, so a slow response can fail even while bytes keep arriving.
            val client = OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build()

            // The caller's Moshi instance supplies the adapters the converter uses both to parse
            // responses and to serialize @Body objects.
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(AppService::class.java)
        }
    }
}
