/*
 * Builds ArticleDisplayViewModel instances for an article id chosen by the caller. The
 * application, article repository, video repository and run-init flag come from injected
 * providers. The constructor only stores the four providers, and nothing is fetched until get is
 * called. Each get reads every provider afresh and passes the results to newInstance, with the id
 * in the fourth position, and newInstance calls the view model's constructor.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.ArticleRepository;
import eu.tordario.prolepsis.data.repos.VideoRepository;

import javax.inject.Provider;

public final class ArticleDisplayViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<ArticleRepository> repoProvider;

  private final Provider<VideoRepository> videoRepoProvider;

  private final Provider<Boolean> runInitProvider;

  public ArticleDisplayViewModel_Factory(Provider<Application> appProvider,
      Provider<ArticleRepository> repoProvider, Provider<VideoRepository> videoRepoProvider,
      Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.videoRepoProvider = videoRepoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * The Boolean from runInitProvider is unboxed for newInstance, so it must not be null. The
   * article id is passed through unchecked: get(7) yields a view model built with articleId 7.
   */
  public ArticleDisplayViewModel get(int articleId) {
    return newInstance(appProvider.get(), repoProvider.get(), videoRepoProvider.get(), articleId, runInitProvider.get());
  }

  public static ArticleDisplayViewModel_Factory create(Provider<Application> appProvider,
      Provider<ArticleRepository> repoProvider, Provider<VideoRepository> videoRepoProvider,
      Provider<Boolean> runInitProvider) {
    return new ArticleDisplayViewModel_Factory(appProvider, repoProvider, videoRepoProvider, runInitProvider);
  }

  /**
   * Static, so a caller that already holds the dependencies can build the view model without going
   * through providers.
   */
  public static ArticleDisplayViewModel newInstance(Application app, ArticleRepository repo,
      VideoRepository videoRepo, int articleId, boolean runInit) {
    return new ArticleDisplayViewModel(app, repo, videoRepo, articleId, runInit);
  }
}
