/*
 * Creates HistoryViewModel instances bound to a HomeViewModel from the caller, with the
 * application, history repository and run-init flag drawn from providers kept as fields. Nothing
 * is fetched at construction. get reads all three providers per call, and newInstance forwards
 * them to the view model's constructor with home second.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.HistoryRepository;

import javax.inject.Provider;

public final class HistoryViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<HistoryRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public HistoryViewModel_Factory(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * home is passed by reference without any check. A null Boolean from runInitProvider throws when
   * unboxed for newInstance.
   */
  public HistoryViewModel get(HomeViewModel home) {
    return newInstance(appProvider.get(), home, repoProvider.get(), runInitProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new HistoryViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static HistoryViewModel newInstance(Application app, HomeViewModel home,
      HistoryRepository repo, boolean runInit) {
    return new HistoryViewModel(app, home, repo, runInit);
  }
}
