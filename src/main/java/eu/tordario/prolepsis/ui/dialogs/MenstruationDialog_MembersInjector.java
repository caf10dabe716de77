/*
 * Assigns an AppModule.MenstruationFactory to the factory field of a MenstruationDialog. The
 * provider is held from creation and read on each injectMembers call, and the actual write happens
 * in injectFactory.
 */
package eu.tordario.prolepsis.ui.dialogs;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class MenstruationDialog_MembersInjector implements MembersInjector<MenstruationDialog> {
  private final Provider<AppModule.MenstruationFactory> factoryProvider;

  public MenstruationDialog_MembersInjector(Provider<AppModule.MenstruationFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<MenstruationDialog> create(
      Provider<AppModule.MenstruationFactory> factoryProvider) {
    return new MenstruationDialog_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(MenstruationDialog instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * It is static, so a caller that already holds a MenstruationFactory can assign it without a
   * provider. It overwrites any factory already set on the dialog.
   */
  public static void injectFactory(MenstruationDialog instance,
      AppModule.MenstruationFactory factory) {
    instance.factory = factory;
  }
}
