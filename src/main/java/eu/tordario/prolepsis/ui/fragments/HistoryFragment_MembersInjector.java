/*
 * Supplies a HistoryFragment with its factory: injectMembers takes one value from the Provider and
 * injectFactory writes it into the fragment's field.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<AppModule.HistoryFactory> factoryProvider;

  public HistoryFragment_MembersInjector(Provider<AppModule.HistoryFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<AppModule.HistoryFactory> factoryProvider) {
    return new HistoryFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // Each call fetches anew, so repeated injection replaces any earlier factory.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(HistoryFragment instance, AppModule.HistoryFactory factory) {
    // No null check here; the field takes whatever value is passed.
    instance.factory = factory;
  }
}
