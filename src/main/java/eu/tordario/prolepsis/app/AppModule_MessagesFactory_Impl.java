package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.MessagesViewModel;
import eu.tordario.prolepsis.logic.viewmodels.MessagesViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the conversation id and the mine flag at runtime, while the delegate
 * supplies the rest.
 */
public final class AppModule_MessagesFactory_Impl implements AppModule.MessagesFactory {
  private final MessagesViewModel_Factory delegateFactory;

  AppModule_MessagesFactory_Impl(MessagesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessagesViewModel create(int conversationId, boolean mine) {
    // Both arguments are forwarded in the same order.
    return delegateFactory.get(conversationId, mine);
  }

  public static Provider<AppModule.MessagesFactory> create(MessagesViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_MessagesFactory_Impl(delegateFactory));
  }
}
