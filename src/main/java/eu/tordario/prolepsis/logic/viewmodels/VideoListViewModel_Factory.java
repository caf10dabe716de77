/*
 * Creates VideoListViewModel objects that depend on a HomeViewModel passed in on each call, along
 * with an Application, a VideoRepository and a run-init flag resolved from providers. Because of
 * that runtime argument it exposes get(HomeViewModel) and does not implement Dagger's Factory.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.VideoRepository;

import javax.inject.Provider;

public final class VideoListViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<VideoRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public VideoListViewModel_Factory(Provider<Application> appProvider,
      Provider<VideoRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  public VideoListViewModel get(HomeViewModel home) {
    // The argument order differs from get's: home goes second, between app and repo, to match the
    // signature of newInstance.
    return newInstance(appProvider.get(), home, repoProvider.get(), runInitProvider.get());
  }

  public static VideoListViewModel_Factory create(Provider<Application> appProvider,
      Provider<VideoRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new VideoListViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static VideoListViewModel newInstance(Application app, HomeViewModel home,
      VideoRepository repo, boolean runInit) {
    return new VideoListViewModel(app, home, repo, runInit);
  }
}
