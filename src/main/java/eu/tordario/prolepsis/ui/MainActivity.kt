/*
 * Single activity that applies the user's chosen locale, records launch extras for later use and
 * reacts to view-model output. State updates set the activity delegate's night mode, and commands
 * show snackbars or toggle a loading overlay. On API 24 and above the locale is applied in
 * attachBaseContext by wrapping the context in a configuration context. On older versions
 * initialization updates the base context's resources instead.
 */
package eu.tordario.prolepsis.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.App
import eu.tordario.prolepsis.app.StartData
import eu.tordario.prolepsis.core.ui.CoreActivity
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.core.widget.showSnackBar
import eu.tordario.prolepsis.databinding.ActivityMainBinding
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.ui.model.MainCommand
import eu.tordario.prolepsis.ui.model.MainState
import java.util.Locale

@AndroidEntryPoint(CoreActivity::class)
class MainActivity : Hilt_MainActivity<MainState, MainCommand, MainViewModel, ActivityMainBinding>() {

    // main content view
    private val base: CoordinatorLayout by lazy { binding.base }
    // busy indicator
    private val loading: FrameLayout by lazy { binding.loading.progress }

    /**
     * Set application theme [AppTheme]
     */
    override val applicationTheme = R.style.AppTheme
    override val vm: MainViewModel by viewModels()
    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    override fun updateState(state: MainState) {
        // The theme value is passed straight through as the local night mode, so MainState.theme
        // must hold an AppCompatDelegate night-mode constant.
        delegate.localNightMode = state.theme
    }

    /**
     * The when is an expression with no else branch, so every MainCommand subtype needs a branch
     * here. Errors use LENGTH_LONG and dismiss themselves, while messages use LENGTH_INDEFINITE
     * and stay until dismissed or replaced.
     */
    override fun newCommand(command: MainCommand) = when(command) {
        is MainCommand.ShowError -> base.showSnackBar(command.error, Snackbar.LENGTH_LONG)
        is MainCommand.ShowMessage -> base.showSnackBar(command.message, Snackbar.LENGTH_INDEFINITE)
        is MainCommand.Loading -> loading.setVisible(command.show)
    }

    override fun initialization() {
        // Below API 24, attachBaseContext passes the context through unchanged, so the locale is
        // forced here instead. The new Configuration carries only the locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            val config = Configuration()
            val locale = getLocale(applicationContext)
            Locale.setDefault(locale)
            config.setLocale(locale)
            baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        }

        // A numeric "startingPage" string extra wins. Otherwise the int in the deep-link extras
        // bundle is used, and 0 when neither exists. For example, "3" gives 3, while "abc" with no
        // deep-link bundle gives 0.
        val startingPage = intent?.extras?.getString("startingPage")?.toIntOrNull() ?: intent?.extras?.getBundle(NavController.KEY_DEEP_LINK_EXTRAS)?.getInt("startingPage") ?: 0
        // Becomes -1 when the extra is missing or not a number.
        val conversationId = intent?.extras?.getString("conversationId")?.toIntOrNull() ?: -1
        // Only "true", in any letter case, gives true; any other text or a missing extra gives
        // false.
        val mine = intent?.extras?.getString("mine")?.toBoolean() ?: false
        App.startingData = StartData(startingPage, conversationId, mine)
    }

    /**
     * A context created here carries the user's locale into every resource lookup of this
     * activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val config = newBase.resources.configuration
                val locale = getLocale(newBase.applicationContext)
                Locale.setDefault(locale)
                config.setLocale(locale)
                newBase.createConfigurationContext(config)
            }
            else -> newBase
        })
    }

    /**
     * Returns [Locale] according to user preference
     */
    private fun getLocale(context: Context): Locale = (context.applicationContext as App).appLocale
}
