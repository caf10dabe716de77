/*
 * Supplies ProfileViewModel through Dagger's Factory interface, so a caller can request one with
 * no arguments. The Application, the ProfileRepository and the run-init flag all come from
 * providers stored at construction. get reads each provider once per call and passes the values to
 * newInstance, the one place where the constructor is called.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.ProfileRepository;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<ProfileRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public ProfileViewModel_Factory(Provider<Application> appProvider,
      Provider<ProfileRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  @Override
  public ProfileViewModel get() {
    // runInitProvider returns a boxed Boolean that is unboxed on its way into newInstance, so a
    // null from it throws NullPointerException here.
    return newInstance(appProvider.get(), repoProvider.get(), runInitProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Application> appProvider,
      Provider<ProfileRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new ProfileViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static ProfileViewModel newInstance(Application app, ProfileRepository repo,
      boolean runInit) {
    return new ProfileViewModel(app, repo, runInit);
  }
}
