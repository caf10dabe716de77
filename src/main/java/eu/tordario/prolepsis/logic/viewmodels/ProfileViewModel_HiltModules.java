package eu.tordario.prolepsis.logic.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This string must equal the StringKey in BindsModule exactly, or the key set and the view
     * model map stop matching.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "eu.tordario.prolepsis.logic.viewmodels.ProfileViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the view model in the ViewModel map under its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("eu.tordario.prolepsis.logic.viewmodels.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  private ProfileViewModel_HiltModules() {
  }
}
