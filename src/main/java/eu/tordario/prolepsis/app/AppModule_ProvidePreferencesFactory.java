package eu.tordario.prolepsis.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.tordario.prolepsis.data.prefs.Preferences;

import javax.inject.Provider;

/**
 * Supplies Preferences by asking the module, passing it the Application taken from appProvider.
 */
public final class AppModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Preferences get() {
    // Nothing is cached: each get() fetches the Application again and calls the module again,
    // which may yield a new Preferences each time.
    return providePreferences(module, appProvider.get());
  }

  public static AppModule_ProvidePreferencesFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvidePreferencesFactory(module, appProvider);
  }

  public static Preferences providePreferences(AppModule instance, Application app) {
    // A null from providePreferences fails here with a NullPointerException, so it never reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(app));
  }
}
