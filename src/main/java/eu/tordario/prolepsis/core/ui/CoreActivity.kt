package eu.tordario.prolepsis.core.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel

abstract class CoreActivity<STATE, COMMAND, VM : CoreViewModel<STATE, COMMAND, *>, V : ViewBinding> :
    AppCompatActivity() {

    protected abstract val applicationTheme: Int
    abstract val vm: VM
    abstract val binding: V

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before any view is inflated.
        setTheme(applicationTheme)
        super.onCreate(savedInstanceState)

        // Runs before the content view, so the fragments it creates see what this sets up.
        initialization()
        setContentView(binding.root)

        vm.state.observe(this) {
            updateState(it)
        }
        vm.command.observe(this) {
            newCommand(it)
        }

    }

    protected open fun initialization() {}
    protected open fun updateState(state: STATE) {}
    protected open fun newCommand(command: COMMAND) {}
}
