package eu.tordario.prolepsis.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combines the latest values of two sources; recomputed whenever either of them emits.
 */
class Mediator2<A, B, R>(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R) : MediatorLiveData<R>() {
    init {
        addSource(a) { value = combine(it, b.value) }
        addSource(b) { value = combine(a.value, it) }
    }
}
