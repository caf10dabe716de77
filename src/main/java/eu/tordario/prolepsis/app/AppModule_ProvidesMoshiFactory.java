package eu.tordario.prolepsis.app;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Moshi by asking the module each time, since nothing is cached in this class.
 */
public final class AppModule_ProvidesMoshiFactory implements Factory<Moshi> {
  private final AppModule module;

  public AppModule_ProvidesMoshiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return providesMoshi(module);
  }

  public static AppModule_ProvidesMoshiFactory create(AppModule module) {
    return new AppModule_ProvidesMoshiFactory(module);
  }

  public static Moshi providesMoshi(AppModule instance) {
    // A null from providesMoshi fails here with a NullPointerException, so it never reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesMoshi());
  }
}
