/*
 * Holds one exam record being created or edited, and turns screen events into state updates and
 * one-off commands. Each edit replaces _exam with a copy and republishes it as a Viewing state
 * along with the _isNew flag, so the screen renders the latest in-memory copy. Loading, saving and
 * deleting run in viewModelScope through HistoryRepository. On success the screen is dismissed,
 * and a failed load also dismisses it, with the error. A failed save or delete shows the error and
 * returns to Viewing with the unsaved edits kept.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.toStartOfDay
import eu.tordario.prolepsis.core.util.withSet
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.model.ExamType
import eu.tordario.prolepsis.data.model.Status
import eu.tordario.prolepsis.data.repos.HistoryRepository
import eu.tordario.prolepsis.logic.model.ExamData
import eu.tordario.prolepsis.ui.model.ExamCommand
import eu.tordario.prolepsis.ui.model.ExamEvent
import eu.tordario.prolepsis.ui.model.ExamState

import java.util.Calendar

import kotlinx.coroutines.launch

class ExamViewModel @AssistedInject constructor(
   app: Application,
   private val repo: HistoryRepository,
   @Assisted examId: Int,
   runInit: Boolean = true
) : CoreViewModel<ExamState, ExamCommand, ExamEvent>(app) {

   /**
    * Starting record for a new exam: id 0, MRI, Pending and an empty description. Its date comes
    * from the current Calendar passed through toStartOfDay.
    */
   private val emptyExam = ExamData(0, ExamType.MRI, Calendar.getInstance().toStartOfDay().time, "", Status.Pending)
   private var _exam: ExamData = emptyExam
   /**
    * Any id of zero or below, such as 0 or -1, marks a new exam, so nothing is fetched from the
    * repository.
    */
   private var _isNew = examId <= 0

   init {
      // With runInit false, no state is set until an event arrives.
      if (runInit)
         loadExam(examId)
   }

   override fun processEvent(event: ExamEvent) {
      when (event) {
         is ExamEvent.TypeSelected -> typeSelected(event.type)
         is ExamEvent.UpdateDescription -> updateDescription(event.description)
         is ExamEvent.SelectDate -> selectDate()
         is ExamEvent.DateSelected -> dateSelected(event.year, event.month, event.dayOfMonth)
         is ExamEvent.StatusSet -> statusSet(event.status)
         is ExamEvent.Save -> save()
         is ExamEvent.Delete -> delete()
         is ExamEvent.DeleteConfirmed -> confirmed(event.delete)
      }
   }

   private fun loadExam(examId: Int) {
      // A new exam is shown at once from emptyExam, with no coroutine and no Loading state.
      if (_isNew)
         setViewState(ExamState.Viewing(_exam, _isNew))
      else {
         viewModelScope.launch {
            setViewState(ExamState.Loading(false))
            // A failed fetch closes the screen with the error instead of showing an editable empty
            // record.
            when (val res = repo.getExamById(examId)) {
               is Result.Success -> {
                  _exam = res.data
                  setViewState(ExamState.Viewing(_exam, _isNew))
               }
               is Result.Failure -> send(ExamCommand.DismissWithError(res.message))
            }
         }
      }
   }

   private fun typeSelected(type: ExamType?) {
      if (type == null) return
      _exam = _exam.copy(type = type)
      setViewState(ExamState.Viewing(_exam, _isNew))
   }

   private fun updateDescription(description: String?) {
      // Null counts as an empty string, so a null event on an empty description, or any unchanged
      // text, returns without republishing state.
      if (_exam.description == (description ?: "")) return
      _exam = _exam.copy(description = description ?: "")
      setViewState(ExamState.Viewing(_exam, _isNew))
   }

   private fun selectDate() {
      val cal = Calendar.getInstance().apply { time = _exam.date }
      val year = cal.get(Calendar.YEAR)
      val month = cal.get(Calendar.MONTH)
      val day = cal.get(Calendar.DAY_OF_MONTH)
      // Calendar.MONTH is zero-based, so an exam on 5 March is sent as month 2, day 5.
      send(ExamCommand.SelectDate(year, month, day))
   }

   private fun dateSelected(year: Int, month: Int, dayOfMonth: Int) {
      // The new date is built from a fresh Calendar, not from the old exam date: toStartOfDay is
      // applied first, then withSet with the picked year, month and day.
      val newDate = Calendar.getInstance()
         .toStartOfDay()
         .withSet(year, month, dayOfMonth).time
      _exam = _exam.copy(date = newDate)
      setViewState(ExamState.Viewing(_exam, _isNew))
   }

   private fun statusSet(status: Status?) {
      if (status == null) return
      _exam = _exam.copy(status = status)
      setViewState(ExamState.Viewing(_exam, _isNew))
   }

   private fun save() {
      // Loading is set before the coroutine starts, so the screen reflects the save at once.
      setViewState(ExamState.Loading(_isNew))
      send(ExamCommand.HideKeyboard)
      viewModelScope.launch {
         when (val res = repo.saveExam(_exam)) {
            is Result.Success -> send(ExamCommand.Dismiss(true))
            is Result.Failure -> {
               send(ExamCommand.ShowError(res.message))
               // Republishing the unchanged _exam brings the form back with the user's edits so
               // the save can be retried.
               setViewState(ExamState.Viewing(_exam, _isNew))
            }
         }
      }
   }

   private fun delete() {
      // This only asks for confirmation; the record is removed in confirmed when the dialog
      // answers true.
      send(ExamCommand.ShowConfirmDialog)
   }

   private fun confirmed(confirm: Boolean) {
      // A false answer leaves both the state and the record unchanged.
      if (confirm) {
         setViewState(ExamState.Loading(true))
         send(ExamCommand.HideKeyboard)
         viewModelScope.launch {
            when (val res = repo.deleteExam(_exam)) {
               is Result.Success -> send(ExamCommand.Dismiss(true))
               is Result.Failure -> {
                  send(ExamCommand.ShowError(res.message))
                  setViewState(ExamState.Viewing(_exam, _isNew))
               }
            }
         }
      }
   }
}
