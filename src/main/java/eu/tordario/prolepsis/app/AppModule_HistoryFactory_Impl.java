package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.HistoryViewModel;
import eu.tordario.prolepsis.logic.viewmodels.HistoryViewModel_Factory;
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel;

import javax.inject.Provider;

/**
 * Lets a caller supply the HomeViewModel at runtime, while the delegate factory supplies the
 * injected dependencies.
 */
public final class AppModule_HistoryFactory_Impl implements AppModule.HistoryFactory {
  private final HistoryViewModel_Factory delegateFactory;

  AppModule_HistoryFactory_Impl(HistoryViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HistoryViewModel create(HomeViewModel home) {
    // The argument is passed through unchanged, and every call goes to the delegate.
    return delegateFactory.get(home);
  }

  public static Provider<AppModule.HistoryFactory> create(HistoryViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_HistoryFactory_Impl(delegateFactory));
  }
}
