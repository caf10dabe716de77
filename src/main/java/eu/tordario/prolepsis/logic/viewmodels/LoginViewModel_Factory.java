/*
 * Supplies LoginViewModel instances from providers for the application and the account repository,
 * implementing Dagger's Factory since no caller arguments are needed. get resolves both providers
 * on every call and passes them through newInstance to the view model's constructor. The factory
 * holds no state beyond the two providers.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.AccountRepository;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<AccountRepository> repoProvider;

  public LoginViewModel_Factory(Provider<Application> appProvider,
      Provider<AccountRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(appProvider.get(), repoProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Application> appProvider,
      Provider<AccountRepository> repoProvider) {
    return new LoginViewModel_Factory(appProvider, repoProvider);
  }

  public static LoginViewModel newInstance(Application app, AccountRepository repo) {
    return new LoginViewModel(app, repo);
  }
}
