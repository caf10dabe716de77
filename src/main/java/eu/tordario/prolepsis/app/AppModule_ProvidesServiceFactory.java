package eu.tordario.prolepsis.app;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.tordario.prolepsis.data.api.AppService;

import javax.inject.Provider;

/**
 * Builds AppService from the Moshi that moshiProvider yields, so the module receives whatever
 * instance that provider returns.
 */
public final class AppModule_ProvidesServiceFactory implements Factory<AppService> {
  private final AppModule module;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvidesServiceFactory(AppModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AppService get() {
    // Moshi is requested again on every call, and the module is asked again too.
    return providesService(module, moshiProvider.get());
  }

  public static AppModule_ProvidesServiceFactory create(AppModule module,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvidesServiceFactory(module, moshiProvider);
  }

  public static AppService providesService(AppModule instance, Moshi moshi) {
    // A null from providesService fails here with a NullPointerException, so it never reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesService(moshi));
  }
}
