/*
 * Loads pending chat invitations from ChatRepository and lets the user accept or decline each one.
 * Every response that succeeds sets changed and reloads the list. That flag is reported in each
 * Dismiss command, whether the user finishes or the list runs out. A load failure shows an Error
 * state that Retry reloads, while a failed response keeps the last loaded list on screen.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.ChatRepository
import eu.tordario.prolepsis.logic.model.InvitationData
import eu.tordario.prolepsis.ui.model.InvitationsCommand
import eu.tordario.prolepsis.ui.model.InvitationsEvent
import eu.tordario.prolepsis.ui.model.InvitationsState

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class InvitationsViewModel @Inject constructor(
   app: Application,
   private val repo: ChatRepository
) : CoreViewModel<InvitationsState, InvitationsCommand, InvitationsEvent>(app) {

   /**
    * Last successfully loaded list, kept so that a failed response can show it again.
    */
   private var invitations : List<InvitationData> = listOf()
   /**
    * Becomes true after the first successful response and is never reset.
    */
   private var changed = false

   init {
      loadInvitations()
   }

   override fun processEvent(event: InvitationsEvent) {
      when (event) {
         is InvitationsEvent.Retry -> loadInvitations()
         is InvitationsEvent.Respond -> respondTo(event.id, event.accept)
         is InvitationsEvent.Finished -> send(InvitationsCommand.Dismiss(changed))
      }
   }

   private fun loadInvitations() {
      viewModelScope.launch {
         setViewState(InvitationsState.Loading)
         doLoadInvitations()
      }
   }

   private fun respondTo(id: Int, accept: Boolean) {
      viewModelScope.launch {
         setViewState(InvitationsState.Loading)
         when (val res = repo.respondToInvitation(id, accept)) {
            is Result.Success -> {
               changed = true
               doLoadInvitations()
            }
            is Result.Failure -> {
               send(InvitationsCommand.ShowError(res.message))
               // Falls back to the list from the last successful load, because the Loading state
               // replaced it on screen.
               setViewState(InvitationsState.Viewing(invitations))
            }
         }
      }
   }

   /**
    * Shared by the initial load, Retry and successful responses; as a suspend function it runs
    * inside their coroutines. An empty result dismisses the screen instead of showing an empty
    * list, so answering the last invitation closes it.
    */
   private suspend fun doLoadInvitations() {
      when (val res = repo.getInvitations()) {
         is Result.Success -> {
            invitations = res.data
            if (invitations.isEmpty())
               send(InvitationsCommand.Dismiss(changed))
            else
               setViewState(InvitationsState.Viewing(invitations))
         }
         is Result.Failure -> setViewState(InvitationsState.Error(res.message))
      }
   }
}
