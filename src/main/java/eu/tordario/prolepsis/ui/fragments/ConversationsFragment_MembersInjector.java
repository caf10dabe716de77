/*
 * Injects the factory field of a ConversationsFragment by pulling one value from the held Provider
 * per injectMembers call and assigning it through injectFactory.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class ConversationsFragment_MembersInjector implements MembersInjector<ConversationsFragment> {
  private final Provider<AppModule.ConversationsFactory> factoryProvider;

  public ConversationsFragment_MembersInjector(
      Provider<AppModule.ConversationsFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  /**
   * Only wraps the Provider; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ConversationsFragment> create(
      Provider<AppModule.ConversationsFactory> factoryProvider) {
    return new ConversationsFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ConversationsFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ConversationsFragment instance,
      AppModule.ConversationsFactory factory) {
    // This direct write compiles only because the field is not private and the fragment shares
    // this package.
    instance.factory = factory;
  }
}
