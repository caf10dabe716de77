/*
 * Implements Dagger's Factory for QuestionnaireViewModel, whose only dependencies are the
 * Application and a QuestionnaireRepository. create wraps the two providers in a new factory. Each
 * get call reads both providers and hands the results to newInstance, which callers that already
 * hold the dependencies can also call directly.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.QuestionnaireRepository;

import javax.inject.Provider;

public final class QuestionnaireViewModel_Factory implements Factory<QuestionnaireViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<QuestionnaireRepository> repoProvider;

  public QuestionnaireViewModel_Factory(Provider<Application> appProvider,
      Provider<QuestionnaireRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public QuestionnaireViewModel get() {
    return newInstance(appProvider.get(), repoProvider.get());
  }

  public static QuestionnaireViewModel_Factory create(Provider<Application> appProvider,
      Provider<QuestionnaireRepository> repoProvider) {
    return new QuestionnaireViewModel_Factory(appProvider, repoProvider);
  }

  public static QuestionnaireViewModel newInstance(Application app,
      QuestionnaireRepository repo) {
    return new QuestionnaireViewModel(app, repo);
  }
}
