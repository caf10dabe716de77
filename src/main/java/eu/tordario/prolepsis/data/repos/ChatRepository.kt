/*
 * Wraps the chat backend calls of AppService into Result values or paging results for
 * conversations, messages, participants and invitations. Each call runs inside withCredentials
 * from CoreRepository, which hands a token to the service lambda. The response's success flag,
 * data and message are then mapped to Success or to Failure, using the server message first and a
 * localized string otherwise. Message history is paged instead: getMessages builds a Pager whose
 * source factory calls loadMessages once per page.
 */
package eu.tordario.prolepsis.data.repos

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult.Error
import androidx.paging.PagingSource.LoadResult.Page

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
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.logic.model.ConversationData
import eu.tordario.prolepsis.logic.model.InvitationData
import eu.tordario.prolepsis.logic.model.MessageData
import eu.tordario.prolepsis.logic.model.ParticipantData

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

/**
 * Constructor arguments only go to CoreRepository; this class adds no fields of its own.
 */
@Singleton
class ChatRepository @Inject constructor(
        moshi: Moshi,
        resolver: StringResolver,
        config: AppConfig,
        prefs: Preferences,
        service: AppService
) : CoreRepository(moshi, resolver, config, prefs, service) {

    fun logout(): Result<Unit> = doLogOut()

    /**
     * Returns Failure when success is false and also when success is true but data is null. The
     * server message is preferred over the localized fallback.
     */
    suspend fun getConversations(): Result<List<ConversationData>> {
        val resp = withCredentials { token -> service.getConversations(token) }
        return if (resp.success && resp.data != null) {
            Result.Success(resp.data.map { it.toData() })
        } else {
            Result.Failure(resp.message ?: getString(R.string.error_retrieving_conversation_list))
        }
    }

    suspend fun newChat(name: String): Result<Int> {
        val resp = withCredentials(true) { token -> service.newConversation(token, name) }
        // Success is checked first, so any message sent with a successful response is ignored. A
        // failure uses the server message when present, otherwise the generic string.
        return when {
            resp.success -> Result.Success(resp.data!!.id)
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_creating_new_chat))
        }
    }

    /**
     * Placeholders are off, so the list only holds loaded items. Pager calls the lambda each time
     * it needs a new PagingSource, and every source loads through loadMessages for this
     * conversation id.
     */
    suspend fun getMessages(id: Int): Flow<PagingData<MessageData>> {
        val factory = CorePagingSourceFactory { loadMessages(id, it) }
        return Pager(PagingConfig(pageSize = AppConfig.MESSAGE_PAGING_SIZE, enablePlaceholders = false)) { factory.build() }.flow
    }

    /**
     * The key is a 1-based page number passed to the service. A null key means the first load,
     * which starts at page 1.
     */
    internal suspend fun loadMessages(id: Int, params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, MessageData> {
        val position = params.key ?: 1
        LogCat.log { "getting messages for $position" }
        return try {
            val resp = withCredentials { token -> service.getMessages(token, id, position) }
            if (resp.success) {
                // A successful response without a message list throws here. The final catch below
                // turns that into an Error carrying this text.
                val data = resp.data?.messages?.map { it.toData() }
                        ?: throw Throwable("Error retrieving history data")
                // Page 1 has no previous page. A short page (fewer than getMessages' pageSize)
                // ends the list: with 30 items on page 2, nextKey is 3, but 12 items gives null.
                Page(
                        data = data,
                        prevKey = if (position == 1) null else position - 1,
                        nextKey = if (data.size < AppConfig.MESSAGE_PAGING_SIZE) null else position + 1
                )
            } else throw Throwable(resp.errorMessage)
        } catch (t: SocketTimeoutException) {
            // The specific catches must come before the Throwable catch to get their localized
            // messages. A timeout becomes the short timeout string rather than the raw exception.
            Error(Throwable(getString(R.string.error_timeout)))
        } catch (t: UnknownHostException) {
            Error(Throwable(getString(R.string.error_unknown_host_short)))
        } catch (t: JsonEncodingException) {
            // Both Moshi parse failures, malformed JSON and data that doesn't fit the model, share
            // the same parsing-error string.
            Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (t: JsonDataException) {
            Error(Throwable(getString(R.string.error_parsing_result)))
        } catch (t: Throwable) {
            // Also receives the Throwables thrown above, so a non-success response surfaces
            // resp.errorMessage unchanged.
            Error(t)
        }
    }

    /**
     * Same mapping as newChat. On success the result is the id from the response data.
     */
    suspend fun sendMessage(conversationId: Int, text: String): Result<Int> {
        val resp = withCredentials(true) { token -> service.newMessage(token, conversationId, text) }
        return when {
            resp.success -> Result.Success(resp.data!!.id)
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_send_message))
        }
    }

    /**
     * Success needs both the flag and non-null data. Each participant is converted with toData
     * before it is returned.
     */
    suspend fun getParticipants(conversationId: Int): Result<List<ParticipantData>> {
        val resp = withCredentials(true) { token -> service.getParticipants(token, conversationId) }
        return when {
            resp.success && resp.data != null -> Result.Success(resp.data.map { it.toData() })
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_participants))
        }

    }

    /**
     * Only the success flag matters here; any response data is discarded and Result.success() is
     * returned.
     */
    suspend fun addParticipant(conversationId: Int, email: String): Result<Unit> {
        val resp = withCredentials(true) { token -> service.addUser(token, conversationId, email) }
        return when {
            resp.success -> Result.success()
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_participants))
        }
    }

    /**
     * The participant to remove is identified by participantId, not by email as in addParticipant.
     */
    suspend fun removeParticipant(conversationId: Int, participantId: Int): Result<Unit> {
        val resp = withCredentials(true) { token -> service.removeUser(token, conversationId, participantId) }
        return when {
            resp.success -> Result.success()
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_participants))
        }
    }

    /**
     * Follows the same success, server message, fallback order as the participant calls above.
     */
    suspend fun leaveConversation(conversationId: Int): Result<Unit> {
        val resp = withCredentials(true) { token -> service.leave(token, conversationId) }
        return when {
            resp.success -> Result.success()
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_participants))
        }
    }

    suspend fun getInvitations(): Result<List<InvitationData>> {
        val resp = withCredentials(true) { token -> service.getInvitations(token) }
        // Invitations are mapped before the checks. On a failed response this mapped list is not
        // used.
        val invites = resp.data?.map { it.toData() }
        return when {
            resp.success && invites != null -> Result.Success(invites)
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_invitations))
        }
    }

    suspend fun respondToInvitation(conversationId: Int, accept: Boolean): Result<Unit> {
        // The accept flag only chooses the endpoint. Both branches then share the same result
        // mapping.
        val resp = if (!accept) {
            withCredentials(true) { token -> service.rejectInvitation(token, conversationId) }
        } else {
            withCredentials(true) { token -> service.acceptInvitation(token, conversationId) }
        }
        return when {
            resp.success -> Result.success()
            resp.message != null -> Result.Failure(resp.message)
            else -> Result.Failure(getString(R.string.error_load_participants))
        }
    }

}
