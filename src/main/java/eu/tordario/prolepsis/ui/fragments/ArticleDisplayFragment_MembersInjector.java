/*
 * Sets an ArticleDisplayFragment's factory field from a Provider: injectMembers asks the Provider
 * for a value on each call and hands it to the static injectFactory, which writes it straight into
 * the fragment.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class ArticleDisplayFragment_MembersInjector implements MembersInjector<ArticleDisplayFragment> {
  private final Provider<AppModule.ArticleDisplayFactory> factoryProvider;

  public ArticleDisplayFragment_MembersInjector(
      Provider<AppModule.ArticleDisplayFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ArticleDisplayFragment> create(
      Provider<AppModule.ArticleDisplayFactory> factoryProvider) {
    return new ArticleDisplayFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ArticleDisplayFragment instance) {
    // A fresh get() happens on every call, so injecting twice overwrites the field with whatever
    // the Provider returns then.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ArticleDisplayFragment instance,
      AppModule.ArticleDisplayFactory factory) {
    instance.factory = factory;
  }
}
