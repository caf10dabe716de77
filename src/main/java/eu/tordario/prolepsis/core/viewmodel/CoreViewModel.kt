package eu.tordario.prolepsis.core.viewmodel

import android.app.Application
import android.os.Looper
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Base view model: the screen renders [state], reacts to [command] and reports user input through
 * [process].
 */
abstract class CoreViewModel<STATE, COMMAND, EVENT>(app: Application) : AndroidViewModel(app) {

    private val _state = MutableLiveData<STATE>()
    val state: LiveData<STATE> = _state

    private val _command = CommandLiveData<COMMAND>()
    val command: LiveData<COMMAND> = _command

    /**
     * True once a state has been set.
     */
    val initialized: Boolean
        get() = _state.isInitialized

    @Suppress("UNCHECKED_CAST")
    protected var viewState: STATE
        get() = _state.value as STATE
        @JvmName("assignViewState")
        set(value) = setViewState(value)

    protected fun setViewState(state: STATE) {
        if (Looper.myLooper() == Looper.getMainLooper()) _state.value = state else _state.postValue(state)
    }

    protected fun send(command: COMMAND) {
        _command.send(command)
    }

    fun process(event: EVENT) {
        processEvent(event)
    }

    protected open fun processEvent(event: EVENT) {}

    protected fun getString(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) getApplication<Application>().getString(id)
        else getApplication<Application>().getString(id, *args)

    /**
     * Hands each command to one observer, once and in the order sent. Commands sent while nobody
     * observes wait until an observer becomes active; an observer that attaches later does not get
     * them again.
     */
    private class CommandLiveData<T> : LiveData<T>() {

        private val pending = ConcurrentLinkedQueue<T>()
        private val wrappers = HashMap<Observer<in T>, Observer<T>>()

        fun send(command: T) {
            pending.add(command)
            postValue(command)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrappers.getOrPut(observer) { Observer<T> { deliver(observer) } })
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrappers.getOrPut(observer) { Observer<T> { deliver(observer) } })
        }

        // Called with the caller's observer, or with the wrapper when a lifecycle ends.
        override fun removeObserver(observer: Observer<in T>) {
            val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
            wrappers.values.removeAll { it === wrapper }
            super.removeObserver(wrapper)
        }

        private fun deliver(observer: Observer<in T>) {
            while (true) observer.onChanged(pending.poll() ?: return)
        }
    }
}
