/*
 * Builds ExamViewModel instances for an exam id given by the caller, reading the application,
 * history repository and run-init flag from stored providers. get resolves the providers on each
 * call. newInstance passes app, repo, examId and runInit, in that order, to the view model's
 * constructor.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.HistoryRepository;

import javax.inject.Provider;

public final class ExamViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<HistoryRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public ExamViewModel_Factory(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * examId is forwarded unchecked, so get(3) gives a view model for id 3. A null from
   * runInitProvider throws on unboxing.
   */
  public ExamViewModel get(int examId) {
    return newInstance(appProvider.get(), repoProvider.get(), examId, runInitProvider.get());
  }

  public static ExamViewModel_Factory create(Provider<Application> appProvider,
      Provider<HistoryRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new ExamViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static ExamViewModel newInstance(Application app, HistoryRepository repo, int examId,
      boolean runInit) {
    return new ExamViewModel(app, repo, examId, runInit);
  }
}
