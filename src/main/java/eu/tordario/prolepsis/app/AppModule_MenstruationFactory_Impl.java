package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.MenstruationViewModel;
import eu.tordario.prolepsis.logic.viewmodels.MenstruationViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the menstruation id at runtime, while the delegate factory supplies the
 * injected dependencies.
 */
public final class AppModule_MenstruationFactory_Impl implements AppModule.MenstruationFactory {
  private final MenstruationViewModel_Factory delegateFactory;

  AppModule_MenstruationFactory_Impl(MenstruationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenstruationViewModel create(int menstruationId) {
    // The id is passed through unchanged, and nothing is cached, so every call goes to the
    // delegate.
    return delegateFactory.get(menstruationId);
  }

  public static Provider<AppModule.MenstruationFactory> create(
      MenstruationViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_MenstruationFactory_Impl(delegateFactory));
  }
}
