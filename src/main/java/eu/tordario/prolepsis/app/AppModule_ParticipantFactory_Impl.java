package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.ParticipantsViewModel;
import eu.tordario.prolepsis.logic.viewmodels.ParticipantsViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the conversation id and the allowRemove flag at runtime, while the delegate
 * supplies the rest.
 */
public final class AppModule_ParticipantFactory_Impl implements AppModule.ParticipantFactory {
  private final ParticipantsViewModel_Factory delegateFactory;

  AppModule_ParticipantFactory_Impl(ParticipantsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ParticipantsViewModel create(int conversationId, boolean allowRemove) {
    // Both arguments are forwarded in the same order.
    return delegateFactory.get(conversationId, allowRemove);
  }

  public static Provider<AppModule.ParticipantFactory> create(
      ParticipantsViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_ParticipantFactory_Impl(delegateFactory));
  }
}
