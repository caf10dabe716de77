package eu.tordario.prolepsis.logic.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Pairs a key set entry with a map binding, both keyed by the fully qualified class name.
 */
public final class QuestionnaireViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Renaming or moving the class means changing this string and the StringKey below together.
      return "eu.tordario.prolepsis.logic.viewmodels.QuestionnaireViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("eu.tordario.prolepsis.logic.viewmodels.QuestionnaireViewModel")
    public abstract ViewModel binds(QuestionnaireViewModel vm);
  }

  private QuestionnaireViewModel_HiltModules() {
  }
}
