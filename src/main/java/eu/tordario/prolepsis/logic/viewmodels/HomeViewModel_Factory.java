/*
 * Supplies HomeViewModel instances with no caller arguments, implementing Dagger's Factory so it
 * can serve as that view model's Provider. It holds providers for the application, home
 * repository, video repository and profile repository. Each get reads all four once and passes
 * them to newInstance, which calls the view model's constructor. HomeViewModel is also the type
 * the article list, conversations and history factories take in their get methods.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.HomeRepository;
import eu.tordario.prolepsis.data.repos.ProfileRepository;
import eu.tordario.prolepsis.data.repos.VideoRepository;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<HomeRepository> repoProvider;

  private final Provider<VideoRepository> videoRepoProvider;

  /**
   * Profile repository provider, named cfgProvider and passed last to the constructor.
   */
  private final Provider<ProfileRepository> cfgProvider;

  public HomeViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> repoProvider, Provider<VideoRepository> videoRepoProvider,
      Provider<ProfileRepository> cfgProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.videoRepoProvider = videoRepoProvider;
    this.cfgProvider = cfgProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are read in declaration order (app, repo, videoRepo, cfg), which matches the
    // constructor's parameter order.
    return newInstance(appProvider.get(), repoProvider.get(), videoRepoProvider.get(), cfgProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Application> appProvider,
      Provider<HomeRepository> repoProvider, Provider<VideoRepository> videoRepoProvider,
      Provider<ProfileRepository> cfgProvider) {
    return new HomeViewModel_Factory(appProvider, repoProvider, videoRepoProvider, cfgProvider);
  }

  public static HomeViewModel newInstance(Application app, HomeRepository repo,
      VideoRepository videoRepo, ProfileRepository cfg) {
    return new HomeViewModel(app, repo, videoRepo, cfg);
  }
}
