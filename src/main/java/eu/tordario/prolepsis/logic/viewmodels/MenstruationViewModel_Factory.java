/*
 * Builds MenstruationViewModel instances for a record id supplied by the caller, drawing the
 * application, history repository and run-init flag from stored providers. Construction only keeps
 * the providers. get fetches all three on each call, and newInstance hands app, repo, id and
 * runInit to the view model's constructor in that order.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.HistoryRepository;

import javax.inject.Provider;

public final class MenstruationViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<HistoryRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public MenstruationViewModel_Factory(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * menstruationId passes through unchecked, so get(12) produces a view model built with id 12.
   * The Boolean from runInitProvider is unboxed and must not be null.
   */
  public MenstruationViewModel get(int menstruationId) {
    return newInstance(appProvider.get(), repoProvider.get(), menstruationId, runInitProvider.get());
  }

  public static MenstruationViewModel_Factory create(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new MenstruationViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static MenstruationViewModel newInstance(Application app, HistoryRepository repo, int menstruationId,
      boolean runInit) {
    return new MenstruationViewModel(app, repo, menstruationId, runInit);
  }
}
