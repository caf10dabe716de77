/*
 * Writes a factory taken from a Provider into a MessagesFragment: injectMembers fetches the value
 * and delegates to the static injectFactory for the assignment.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<AppModule.MessagesFactory> factoryProvider;

  /**
   * The Provider is only stored here; get() is deferred until injectMembers.
   */
  public MessagesFragment_MembersInjector(Provider<AppModule.MessagesFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<AppModule.MessagesFactory> factoryProvider) {
    return new MessagesFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * A null instance throws NullPointerException on this write.
   */
  public static void injectFactory(MessagesFragment instance, AppModule.MessagesFactory factory) {
    instance.factory = factory;
  }
}
