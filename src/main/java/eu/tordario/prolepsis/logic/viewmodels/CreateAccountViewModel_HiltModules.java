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
public final class CreateAccountViewModel_HiltModules {
  private CreateAccountViewModel_HiltModules() {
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
      return "eu.tordario.prolepsis.logic.viewmodels.CreateAccountViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps that same string to the view model. A class rename needs both strings changed.
     */
    @Binds
    @IntoMap
    @StringKey("eu.tordario.prolepsis.logic.viewmodels.CreateAccountViewModel")
    public abstract ViewModel binds(CreateAccountViewModel vm);
  }
}
