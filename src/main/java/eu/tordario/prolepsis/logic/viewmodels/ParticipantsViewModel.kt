/*
 * Lists a conversation's participants from ChatRepository and lets the user pick one to return.
 * Loading runs at construction and again on Retry, publishing Loading and then Viewing or Error.
 * Selecting re-renders the cached list without fetching it again. When the dialog finishes, a
 * positive button with removal allowed returns the selected id, or shows an error if nothing is
 * selected; every other case just dismisses.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import android.content.DialogInterface.BUTTON_POSITIVE
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.ChatRepository
import eu.tordario.prolepsis.logic.model.ParticipantData
import eu.tordario.prolepsis.ui.model.ParticipantsCommand
import eu.tordario.prolepsis.ui.model.ParticipantsEvent
import eu.tordario.prolepsis.ui.model.ParticipantsState
import kotlinx.coroutines.launch

class ParticipantsViewModel @AssistedInject constructor(
    app: Application,
    private val repo: ChatRepository,
    @Assisted val conversationId: Int,
    @Assisted val allowRemove: Boolean,
): CoreViewModel<ParticipantsState, ParticipantsCommand, ParticipantsEvent>(app) {

    /**
     * Not cleared by a reload, so after Retry the old selection is passed into the new Viewing
     * state.
     */
    private var selected: ParticipantData? = null
    private var participants: List<ParticipantData> = emptyList()

    init {
        loadParticipants()
    }

    private fun loadParticipants() {
        viewModelScope.launch {
            setViewState(ParticipantsState.Loading)
            val result = repo.getParticipants(conversationId)
            if(result is Result.Success) {
                participants = result.data
                setViewState(ParticipantsState.Viewing(selected, participants, allowRemove))
            } else if(result is Result.Failure) {
                setViewState(ParticipantsState.Error(result.message))
            }
        }
    }

    override fun processEvent(event: ParticipantsEvent) {
        when(event) {
            is ParticipantsEvent.Retry -> loadParticipants()
            is ParticipantsEvent.SelectParticipant -> selectParticipant(event.id)
            is ParticipantsEvent.Finished -> finished(event.button)
        }
    }

    private fun selectParticipant(id: Int) {
        // Selecting the already selected participant clears the selection
        selected = if(selected?.id == id) null else participants.firstOrNull { it.id == id }
        setViewState(ParticipantsState.Viewing(selected, participants, allowRemove))
    }

    private fun finished(button: Int?) {
        // A null or non-positive button goes to the plain dismiss.
        if(button == BUTTON_POSITIVE && allowRemove && selected != null) {
            send(ParticipantsCommand.DismissWithResult(selected!!.id))
        } else if(button == BUTTON_POSITIVE && allowRemove) {
            send(ParticipantsCommand.ShowError(getString(R.string.error_select_participant)))
        } else {
            send(ParticipantsCommand.Dismiss)
        }
    }
}
