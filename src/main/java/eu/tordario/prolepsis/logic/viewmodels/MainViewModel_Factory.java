/*
 * Supplies MainViewModel instances built from the application and the main repository, each taken
 * from a stored provider. Implementing Dagger's Factory lets it act as the Provider for
 * MainViewModel. Each get reads both providers and passes them through newInstance to the view
 * model's constructor, with no other work.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.MainRepository;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<MainRepository> repoProvider;

  public MainViewModel_Factory(Provider<Application> appProvider,
      Provider<MainRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(appProvider.get(), repoProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Application> appProvider,
      Provider<MainRepository> repoProvider) {
    return new MainViewModel_Factory(appProvider, repoProvider);
  }

  public static MainViewModel newInstance(Application app, MainRepository repo) {
    return new MainViewModel(app, repo);
  }
}
