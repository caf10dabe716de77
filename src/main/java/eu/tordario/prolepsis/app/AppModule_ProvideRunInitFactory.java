package eu.tordario.prolepsis.app;

import dagger.internal.Factory;

/**
 * Supplies the module's run-init flag. There is no null check, because the module returns a
 * primitive.
 */
public final class AppModule_ProvideRunInitFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideRunInitFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The primitive result is boxed into a Boolean here.
    return provideRunInit(module);
  }

  public static AppModule_ProvideRunInitFactory create(AppModule module) {
    return new AppModule_ProvideRunInitFactory(module);
  }

  public static boolean provideRunInit(AppModule instance) {
    return instance.provideRunInit();
  }
}
