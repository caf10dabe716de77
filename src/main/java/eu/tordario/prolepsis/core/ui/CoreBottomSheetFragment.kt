/*
 * Base bottom sheet that connects a CoreViewModel to a sheet backed by a view binding.
 * onCreateView takes the root of the binding the subclass supplies, then runs initView and
 * setUpListeners. onViewCreated sends the state and command LiveData to updateState and
 * newCommand, then calls setUpObservers. Subclasses override only the empty hooks they need.
 */
package eu.tordario.prolepsis.core.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel

abstract class CoreBottomSheetFragment<STATE, COMMAND, EVENT, VM : CoreViewModel<STATE, COMMAND, EVENT>, V : ViewBinding> :
    BottomSheetDialogFragment() {

    abstract val vm: VM
    abstract val binding: V

    /**
     * The inflater and container are ignored and the view comes only from binding, so the subclass
     * must have binding ready when the view is created.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = binding.root

        initView(savedInstanceState)
        setUpListeners()

        return root
    }

    /**
     * Observing with viewLifecycleOwner removes these observers when the view is destroyed, so a
     * recreated view does not get duplicate callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        vm.state.observe(viewLifecycleOwner) {
            updateState(it)
        }
        vm.command.observe(viewLifecycleOwner) {
            newCommand(it)
        }

        setUpObservers(vm)

    }

    protected open fun initView(state: Bundle?) {}
    protected open fun setUpObservers(vm: VM) {}
    protected open fun setUpListeners() { }
    protected open fun updateState(state: STATE) {}
    protected open fun newCommand(command: COMMAND) {}

    /**
     * Call this only while a view exists, because viewLifecycleOwner cannot be used when there is
     * no view.
     */
    protected fun <D> LiveData<D>.observe(observer: (D)->Unit) {
        observe(viewLifecycleOwner) { observer(it) }
    }

    /**
     * Does nothing if there is no view, window token or InputMethodManager, and runCatching
     * swallows any exception.
     */
    protected fun hideKeyboard() {
        kotlin.runCatching {

            val view = view ?: return

            val token = view.windowToken ?: return

            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            imm?.hideSoftInputFromWindow(token, 0)

        }
    }
}
