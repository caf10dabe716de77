package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.ArticleDisplayViewModel;
import eu.tordario.prolepsis.logic.viewmodels.ArticleDisplayViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the article id at runtime, while the delegate factory supplies the injected
 * dependencies.
 */
public final class AppModule_ArticleDisplayFactory_Impl implements AppModule.ArticleDisplayFactory {
  private final ArticleDisplayViewModel_Factory delegateFactory;

  AppModule_ArticleDisplayFactory_Impl(
      ArticleDisplayViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ArticleDisplayViewModel create(int articleId) {
    // The id is passed through unchanged, and nothing is cached here, so every call goes to the
    // delegate.
    return delegateFactory.get(articleId);
  }

  public static Provider<AppModule.ArticleDisplayFactory> create(
      ArticleDisplayViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_ArticleDisplayFactory_Impl(delegateFactory));
  }
}
