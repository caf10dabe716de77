/*
 * Shows the profile settings screen, where the user picks a theme and a language and can open GDPR
 * text, welcome info, an update test or a restart. Each widget's listener turns user input into a
 * ProfileEvent passed to the fragment-scoped ProfileViewModel. The view model answers through two
 * channels: one-off commands handled by newCommand, and state handled by updateState. Errors and
 * the loading indicator go to the activity-scoped MainViewModel, seen here only as a
 * FragmentParent.
 */
package eu.tordario.prolepsis.ui.fragments

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.ui.CoreFragment
import eu.tordario.prolepsis.core.widget.enabled
import eu.tordario.prolepsis.core.widget.visible
import eu.tordario.prolepsis.data.prefs.LanguageSetting
import eu.tordario.prolepsis.data.prefs.ThemeSetting
import eu.tordario.prolepsis.databinding.FragmentProfileBinding
import eu.tordario.prolepsis.logic.FragmentParent
import eu.tordario.prolepsis.logic.viewmodels.MainViewModel
import eu.tordario.prolepsis.logic.viewmodels.ProfileViewModel
import eu.tordario.prolepsis.ui.adapters.SpinnerAdapter
import eu.tordario.prolepsis.ui.model.ProfileCommand
import eu.tordario.prolepsis.ui.model.ProfileEvent
import eu.tordario.prolepsis.ui.model.ProfileState

@AndroidEntryPoint(CoreFragment::class)
class ProfileFragment : Hilt_ProfileFragment<ProfileState, ProfileCommand, ProfileEvent, ProfileViewModel, FragmentProfileBinding>() {

    /**
     * Scoped to the host activity, so this instance is shared with the activity rather than
     * created for this fragment.
     */
    private val parent: FragmentParent by activityViewModels<MainViewModel>()
    override val vm by viewModels<ProfileViewModel>()

    /**
     * Widgets and adapters below are all lazy on this binding, so the layout is inflated the first
     * time any of them is touched.
     */
    override val binding by lazy { FragmentProfileBinding.inflate(layoutInflater) }
    /**
     * Pairs the theme spinner with the ThemeSetting values and their display strings from the
     * array resource.
     */
    private val theme by lazy {
        SpinnerAdapter(
            binding.theme,
            ThemeSetting.values(),
            R.array.theme_entries
        )
    }
    private val language by lazy {
        SpinnerAdapter(
            binding.language,
            LanguageSetting.values(),
            R.array.language_entries
        )
    }

    private val test by lazy { binding.updateTest }
    private val gdpr by lazy { binding.showGdpr }
    private val info by lazy { binding.showWelcome }
    private val restart by lazy { binding.restart }

    override fun setUpListeners() {
        theme.setOnSelectionListener { vm.process(ProfileEvent.ThemeSelected(it)) }
        language.setOnSelectionListener { vm.process(ProfileEvent.LanguageSelected(it)) }
        restart.setOnClickListener { vm.process(ProfileEvent.RestartApplication) }
        test.setOnClickListener { vm.process(ProfileEvent.UpdateTest) }
        gdpr.setOnClickListener { vm.process(ProfileEvent.ShowGDPR) }
        info.setOnClickListener { vm.process(ProfileEvent.ShowInfo) }
    }

    /**
     * Commands are handled once as they arrive; the dialog routes receive a fixed requestCode of
     * "ignored" plus the text carried by the command.
     */
    override fun newCommand(command: ProfileCommand) {
        when (command) {
            is ProfileCommand.ShowError -> parent.showError(command.error)

            is ProfileCommand.Recreate -> requireActivity().recreate()

            is ProfileCommand.ShowGDPR -> findNavController().navigate(
                ProfileFragmentDirections.showGdpr(requestCode = "ignored", messageStr = command.text)
            )
            is ProfileCommand.ShowInfo -> findNavController().navigate(
                ProfileFragmentDirections.showInfo(requestCode = "ignored", messageStr = command.text)
            )
            is ProfileCommand.StartTest -> findNavController().navigate(
                ProfileFragmentDirections.updateTest()
            )
        }
    }

    override fun updateState(state: ProfileState) {
        // While loading, every input control is disabled so no new event can be sent.
        val loading = state is ProfileState.Loading
        theme.enabled = !loading
        language.enabled = !loading
        gdpr.enabled = !loading
        info.enabled = !loading
        test.enabled = !loading
        restart.visible = false

        parent.showLoading(loading)

        // Only Viewing carries the saved theme and language; in any other state the spinners keep
        // their current selection.
        if (state is ProfileState.Viewing) {
            theme.selectedItem = state.theme
            language.selectedItem = state.language
        }
    }
}
