package eu.tordario.prolepsis.logic.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Only holds the two nested modules. The private constructor prevents instances.
 */
public final class InvitationsViewModel_HiltModules {
  private InvitationsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds this view model's class name to a string set. It must equal the map key below.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "eu.tordario.prolepsis.logic.viewmodels.InvitationsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps that same string to InvitationsViewModel. A class rename needs both strings changed.
     */
    @Binds
    @IntoMap
    @StringKey("eu.tordario.prolepsis.logic.viewmodels.InvitationsViewModel")
    public abstract ViewModel binds(InvitationsViewModel vm);
  }
}
