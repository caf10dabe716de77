/*
 * Creates ArticleListViewModel instances tied to a HomeViewModel passed in by the caller. The
 * application, article repository and run-init flag come from providers held by the factory. The
 * providers are stored at construction and read only inside get, once per call. newInstance then
 * forwards everything to the view model's constructor in the order app, home, repo, runInit.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.ArticleRepository;

import javax.inject.Provider;

public final class ArticleListViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<ArticleRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public ArticleListViewModel_Factory(Provider<Application> appProvider,
      Provider<ArticleRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * home is forwarded as given, not taken from a provider. A null runInit value from its provider
   * fails on unboxing.
   */
  public ArticleListViewModel get(HomeViewModel home) {
    return newInstance(appProvider.get(), home, repoProvider.get(), runInitProvider.get());
  }

  public static ArticleListViewModel_Factory create(Provider<Application> appProvider,
      Provider<ArticleRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new ArticleListViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static ArticleListViewModel newInstance(Application app, HomeViewModel home,
      ArticleRepository repo, boolean runInit) {
    return new ArticleListViewModel(app, home, repo, runInit);
  }
}
