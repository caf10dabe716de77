package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.ConversationsViewModel;
import eu.tordario.prolepsis.logic.viewmodels.ConversationsViewModel_Factory;
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel;

import javax.inject.Provider;

/**
 * Lets a caller supply the HomeViewModel at runtime, while the delegate factory supplies the
 * injected dependencies.
 */
public final class AppModule_ConversationsFactory_Impl implements AppModule.ConversationsFactory {
  private final ConversationsViewModel_Factory delegateFactory;

  AppModule_ConversationsFactory_Impl(ConversationsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConversationsViewModel create(HomeViewModel home) {
    // The home view model is passed through unchanged, and nothing is cached, so every call goes
    // to the delegate.
    return delegateFactory.get(home);
  }

  public static Provider<AppModule.ConversationsFactory> create(
      ConversationsViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_ConversationsFactory_Impl(delegateFactory));
  }
}
