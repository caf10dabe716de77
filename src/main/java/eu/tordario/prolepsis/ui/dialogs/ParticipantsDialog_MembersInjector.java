/*
 * Gives a ParticipantsDialog its AppModule.ParticipantFactory by writing the dialog's factory
 * field. create stores the provider, and injectMembers resolves it and delegates the assignment to
 * the static injectFactory.
 */
package eu.tordario.prolepsis.ui.dialogs;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class ParticipantsDialog_MembersInjector implements MembersInjector<ParticipantsDialog> {
  private final Provider<AppModule.ParticipantFactory> factoryProvider;

  public ParticipantsDialog_MembersInjector(Provider<AppModule.ParticipantFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ParticipantsDialog> create(
      Provider<AppModule.ParticipantFactory> factoryProvider) {
    return new ParticipantsDialog_MembersInjector(factoryProvider);
  }

  /**
   * Each call asks the provider again, so injecting the same dialog twice replaces its factory
   * with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(ParticipantsDialog instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ParticipantsDialog instance,
      AppModule.ParticipantFactory factory) {
    instance.factory = factory;
  }
}
