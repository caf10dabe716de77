/*
 * Base for fragments nested inside a home fragment. It adds a HomeViewModel shared with the parent
 * fragment, plus reload and gotResult hooks that do nothing unless overridden.
 */
package eu.tordario.prolepsis.core.ui

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel

abstract class CoreHomeFragment<STATE, COMMAND, EVENT, VM : CoreViewModel<STATE, COMMAND, EVENT>, V : ViewBinding> :
    CoreFragment<STATE, COMMAND, EVENT, VM, V>() {

    /**
     * With no owner given, viewModels() scopes this MainViewModel to this fragment.
     */
    private val parent: MainViewModel by viewModels()

    // Shared with the enclosing home fragment
    protected val home: HomeViewModel by lazy {
        // Looked up on first access. requireParentFragment throws if this fragment has no parent
        // fragment at that moment.
        ViewModelProvider(requireParentFragment()).get(HomeViewModel::class.java)
    }

    open fun reload() {}

    open fun gotResult(requestKey: String, bundle: Bundle) {}

}
