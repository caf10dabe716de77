package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.ArticleListViewModel;
import eu.tordario.prolepsis.logic.viewmodels.ArticleListViewModel_Factory;
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel;

import javax.inject.Provider;

/**
 * Lets a caller supply the HomeViewModel at runtime, while the delegate factory supplies the
 * injected dependencies.
 */
public final class AppModule_ArticleListFactory_Impl implements AppModule.ArticleListFactory {
  private final ArticleListViewModel_Factory delegateFactory;

  AppModule_ArticleListFactory_Impl(ArticleListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ArticleListViewModel create(HomeViewModel home) {
    // The home view model is passed through unchanged, and nothing is cached, so every call goes
    // to the delegate.
    return delegateFactory.get(home);
  }

  public static Provider<AppModule.ArticleListFactory> create(
      ArticleListViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_ArticleListFactory_Impl(delegateFactory));
  }
}
