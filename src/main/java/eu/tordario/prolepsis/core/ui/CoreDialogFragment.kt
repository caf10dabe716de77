/*
 * Base dialog that connects a CoreViewModel to a dialog backed by a view binding. It works like
 * the other base fragments: onCreateView returns the binding root after initView and
 * setUpListeners, and onViewCreated connects state and command LiveData to their hooks before
 * setUpObservers. onStart also sizes the dialog window. The open button, background and cancelable
 * values let subclasses change those settings.
 */
package eu.tordario.prolepsis.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel

abstract class CoreDialogFragment<STATE, COMMAND, EVENT, VM : CoreViewModel<STATE, COMMAND, EVENT>, V : ViewBinding> :
    DialogFragment() {

    abstract val vm: VM
    abstract val binding: V

    protected open val neutral = 0
    protected open val positive = android.R.string.ok
    protected open val negative = android.R.string.cancel
    protected open val background = R.drawable.bg_rounded
    protected open val cancelable = true


    /**
     * The inflater and container are ignored, so binding must already be able to give its root
     * here.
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
     * These observers follow the view lifecycle and are removed when the view is destroyed.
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

    /**
     * The dialog window exists only after super.onStart, so the layout is set here. The window
     * takes the full width and its height fits the content. If there is no dialog, nothing
     * changes.
     */
    override fun onStart() {
        super.onStart()

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog?.window?.setLayout(width, height)

    }

    protected open fun initView(state: Bundle?) {}
    protected open fun setUpObservers(vm: VM) {}
    protected open fun setUpListeners() { }
    protected open fun updateState(state: STATE) {}
    protected open fun newCommand(command: COMMAND) {}

    /**
     * Observes with viewLifecycleOwner, so it may be called only while the view exists.
     */
    protected fun <D> LiveData<D>.observe(observer: (D)->Unit) {
        observe(viewLifecycleOwner) { observer(it) }
    }

}
