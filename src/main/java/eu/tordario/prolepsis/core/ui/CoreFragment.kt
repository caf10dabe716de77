/*
 * Base screen fragment that connects a CoreViewModel to a layout backed by a view binding.
 * onCreateView turns the options menu on or off from optionsMenuId, takes the binding root, and
 * runs initView then setUpListeners. onViewCreated sends each state to updateState and each
 * command to newCommand, then calls setUpObservers. Each step is logged under the CoreFragment
 * tag.
 */
package eu.tordario.prolepsis.core.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import eu.tordario.prolepsis.core.util.LogCat
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel

abstract class CoreFragment<STATE, COMMAND, EVENT, VM : CoreViewModel<STATE, COMMAND, EVENT>, V : ViewBinding> :
    Fragment() {

    abstract val vm: VM
    abstract val binding: V
    protected open val optionsMenuId = 0

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Only a positive menu id turns the options menu on. With the default of 0, no menu is
        // inflated.
        setHasOptionsMenu(optionsMenuId > 0)

        val root = binding.root

        initView(savedInstanceState)
        setUpListeners()

        LogCat.log("CoreFragment") { "Fragment setup complete" }

        return root
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed and are not
     * stacked when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        vm.state.observe(viewLifecycleOwner) {
            LogCat.log("CoreFragment") { "Fragment state received $it" }
            updateState(it)
        }
        vm.command.observe(viewLifecycleOwner) {
            LogCat.log("CoreFragment") { "Fragment command received $it" }
            newCommand(it)
        }

        setUpObservers(vm)

        LogCat.log("CoreFragment") { "Fragment observers attached" }

    }

    /**
     * The id check matches the one in onCreateView. A subclass that makes optionsMenuId positive
     * gets its menu inflated; otherwise the superclass handles the call.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        if (optionsMenuId > 0)
            inflater.inflate(optionsMenuId, menu)
        else
            super.onCreateOptionsMenu(menu, inflater)

    }

    protected open fun initView(state: Bundle?) {}
    protected open fun setUpObservers(vm: VM) {}
    protected open fun setUpListeners() { }
    protected open fun updateState(state: STATE) {}
    protected open fun newCommand(command: COMMAND) {}

    /**
     * Returns without doing anything if the view, window token or InputMethodManager is missing,
     * and runCatching swallows any exception.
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
