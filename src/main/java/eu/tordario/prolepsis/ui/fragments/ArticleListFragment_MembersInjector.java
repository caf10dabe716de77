/*
 * Fills an ArticleListFragment's factory field: the stored Provider is queried on each
 * injectMembers call and its result passed to injectFactory, which assigns the field directly.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class ArticleListFragment_MembersInjector implements MembersInjector<ArticleListFragment> {
  private final Provider<AppModule.ArticleListFactory> factoryProvider;

  public ArticleListFragment_MembersInjector(
      Provider<AppModule.ArticleListFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ArticleListFragment> create(
      Provider<AppModule.ArticleListFactory> factoryProvider) {
    return new ArticleListFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ArticleListFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Static so a caller holding a factory can set it without a Provider; a null instance throws
   * NullPointerException, and a null factory is stored as is.
   */
  public static void injectFactory(ArticleListFragment instance,
      AppModule.ArticleListFactory factory) {
    instance.factory = factory;
  }
}
