package eu.tordario.prolepsis.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppConfig by asking the module, passing it the Application taken from appProvider.
 */
public final class AppModule_ProvideAppConfigFactory implements Factory<AppConfig> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideAppConfigFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppConfig get() {
    // Nothing is cached: each get() fetches the Application again and calls the module again.
    return provideAppConfig(module, appProvider.get());
  }

  public static AppModule_ProvideAppConfigFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideAppConfigFactory(module, appProvider);
  }

  public static AppConfig provideAppConfig(AppModule instance, Application app) {
    // A null from provideAppConfig fails here with a NullPointerException, so it never reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(app));
  }
}
