package eu.tordario.prolepsis.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.tordario.prolepsis.core.data.StringResolver;

import javax.inject.Provider;

/**
 * Supplies StringResolver by asking the module, passing it the Application taken from appProvider.
 */
public final class AppModule_ProvidesStringResolverFactory implements Factory<StringResolver> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvidesStringResolverFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public StringResolver get() {
    // Nothing is cached: each get() fetches the Application again and calls the module again.
    return providesStringResolver(module, appProvider.get());
  }

  public static AppModule_ProvidesStringResolverFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvidesStringResolverFactory(module, appProvider);
  }

  public static StringResolver providesStringResolver(AppModule instance, Application app) {
    // A null from providesStringResolver fails here with a NullPointerException, so it never
    // reaches a consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesStringResolver(app));
  }
}
