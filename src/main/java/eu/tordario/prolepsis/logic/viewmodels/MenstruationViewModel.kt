/*
 * Backs a screen for viewing, editing, saving and deleting one menstruation record from
 * HistoryRepository. Events enter through processEvent and go to private handlers, which replace
 * the working copy _menstruation and then publish a Viewing or Loading state or send a one-shot
 * command. Repository calls run in viewModelScope, and the state is Loading while they run. A
 * non-positive id means a new record, which skips loading and starts from the default dates.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.util.toStartOfDay
import eu.tordario.prolepsis.core.util.withAdded
import eu.tordario.prolepsis.core.util.withSet
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.repos.HistoryRepository
import eu.tordario.prolepsis.logic.model.MenstruationData
import eu.tordario.prolepsis.ui.model.MenstruationCommand
import eu.tordario.prolepsis.ui.model.MenstruationEvent
import eu.tordario.prolepsis.ui.model.MenstruationState
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * When runInit is false the constructor neither loads nor publishes any state.
 */
class MenstruationViewModel @AssistedInject constructor(
    app: Application,
    private val repo: HistoryRepository,
    @Assisted menstruationId: Int,
    runInit: Boolean = true,
): CoreViewModel<MenstruationState, MenstruationCommand, MenstruationEvent>(app) {

    // Defaults for a new entry: starts today and ends two days later
    private val emptyMenstruation = MenstruationData(
        0,
        Calendar.getInstance().toStartOfDay().time,
        Calendar.getInstance().withAdded(Calendar.DAY_OF_MONTH, 2).toStartOfDay().time
    )
    /**
     * The single working copy that every handler reads and replaces through copy; it keeps the
     * defaults until a load succeeds.
     */
    private var _menstruation = emptyMenstruation
    /**
     * Set once from the id: zero or below marks a record not yet stored.
     */
    private var _isNew = menstruationId <= 0

    init {
        if(runInit) {
            loadMenstruation(menstruationId)
        }
    }

    override fun processEvent(event: MenstruationEvent) {
        when(event) {
            is MenstruationEvent.SelectStartDate -> selectDate(true)
            is MenstruationEvent.SelectEndDate -> selectDate(false)
            is MenstruationEvent.StartDateSelected -> dateSelected(event.year, event.month, event.dayOfMonth, true)
            is MenstruationEvent.EndDateSelected -> dateSelected(event.year, event.month, event.dayOfMonth, false)
            is MenstruationEvent.Save -> save()
            is MenstruationEvent.Delete -> delete()
            is MenstruationEvent.DeleteConfirmed -> confirmed(event.delete)
        }
    }

    private fun loadMenstruation(menstruationId: Int) {
        // On a failed load the screen is dismissed with the message and the state stays Loading.
        if(!_isNew) {
            viewModelScope.launch {
                setViewState(MenstruationState.Loading(_isNew))
                val result = repo.getMenstruationById(menstruationId)
                if(result is Result.Success) {
                    _menstruation = result.data
                    setViewState(MenstruationState.Viewing(_menstruation, _isNew))
                } else if(result is Result.Failure) {
                    send(MenstruationCommand.DismissWithError(result.message))
                }
            }
        } else {
            setViewState(MenstruationState.Viewing(_menstruation, _isNew))
        }
    }

    /**
     * Presets a picker to the current start or end date; Calendar.MONTH is zero-based, so March is
     * sent as 2.
     */
    private fun selectDate(start: Boolean) {
        val time = if(start) _menstruation.start else _menstruation.end
        val calendar = Calendar.getInstance().apply {
            this.time = time
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        if(start) send(MenstruationCommand.SelectStartDate(year, month, day))
        else send(MenstruationCommand.SelectEndDate(year, month, day))
    }

    private fun dateSelected(year: Int, month: Int, dayOfMonth: Int, start: Boolean) {
        val selectedDate = Calendar.getInstance().toStartOfDay().withSet(year, month, dayOfMonth).time
        // Example: with the end on the 12th, picking the 15th as start sets both dates to the
        // 15th. A start equal to the end only changes the start.
        if(start && _menstruation.end.before(selectedDate)) {
            // If new selected start date is after end, move end to the new start
            _menstruation = _menstruation.copy(start = selectedDate, end = selectedDate)
        } else if(start) {
            _menstruation = _menstruation.copy(start = selectedDate)
        } else {
            // An end before the start is rejected with an error, and equal dates are allowed; the
            // Viewing state is republished after every branch.
            if(_menstruation.start.after(selectedDate)) {
                send(MenstruationCommand.ShowError(getString(R.string.error_menstruation_end_before_start)))
            } else {
                _menstruation = _menstruation.copy(end = selectedDate)
            }
        }
        setViewState(MenstruationState.Viewing(_menstruation, _isNew))
    }

    private fun save() {
        // Loading is set before the coroutine starts; on failure the error is shown and editing
        // resumes with the unchanged record.
        setViewState(MenstruationState.Loading(_isNew))
        send(MenstruationCommand.HideKeyboard)
        viewModelScope.launch {
            val result = repo.saveMenstruation(_menstruation)
            if(result is Result.Success) {
                send(MenstruationCommand.Dismiss(true))
            } else if(result is Result.Failure) {
                send(MenstruationCommand.ShowError(result.message))
                setViewState(MenstruationState.Viewing(_menstruation, _isNew))
            }
        }
    }

    private fun delete() {
        // Nothing is deleted here; removal waits for DeleteConfirmed.
        send(MenstruationCommand.ShowConfirmDialog)
    }

    private fun confirmed(confirm: Boolean) {
        if(confirm) {
            // A false answer does nothing. On failure, the new-record flag comes from the record
            // id, not from _isNew.
            setViewState(MenstruationState.Loading(true))
            send(MenstruationCommand.HideKeyboard)
            viewModelScope.launch {
                val result = repo.deleteMenstruation(_menstruation)
                if (result is Result.Success) {
                    send(MenstruationCommand.Dismiss(true))
                } else if (result is Result.Failure) {
                    send(MenstruationCommand.ShowError(result.message))
                    setViewState(MenstruationState.Viewing(_menstruation, _menstruation.id <= 0))
                }
            }
        }
    }
}
