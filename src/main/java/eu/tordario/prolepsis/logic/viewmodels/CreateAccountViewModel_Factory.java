/*
 * Supplies CreateAccountViewModel instances with no caller arguments, so it implements Dagger's
 * Factory and can stand wherever a Provider of that view model is expected. It keeps providers for
 * the application, account repository and profile repository. On each get it reads all three and
 * passes them to newInstance, which calls the view model's constructor.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.AccountRepository;
import eu.tordario.prolepsis.data.repos.ProfileRepository;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<AccountRepository> repoProvider;

  /**
   * Profile repository provider, stored under the name cfgProvider and passed as the third
   * constructor argument.
   */
  private final Provider<ProfileRepository> cfgProvider;

  public CreateAccountViewModel_Factory(Provider<Application> appProvider,
      Provider<AccountRepository> repoProvider, Provider<ProfileRepository> cfgProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.cfgProvider = cfgProvider;
  }

  /**
   * Takes no arguments, unlike the factories whose get needs an id or a HomeViewModel, which is
   * what lets this class satisfy the Factory interface.
   */
  @Override
  public CreateAccountViewModel get() {
    return newInstance(appProvider.get(), repoProvider.get(), cfgProvider.get());
  }

  public static CreateAccountViewModel_Factory create(Provider<Application> appProvider,
      Provider<AccountRepository> repoProvider, Provider<ProfileRepository> cfgProvider) {
    return new CreateAccountViewModel_Factory(appProvider, repoProvider, cfgProvider);
  }

  public static CreateAccountViewModel newInstance(Application app, AccountRepository repo,
      ProfileRepository cfg) {
    return new CreateAccountViewModel(app, repo, cfg);
  }
}
