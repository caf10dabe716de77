package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel;
import eu.tordario.prolepsis.logic.viewmodels.VideoListViewModel;
import eu.tordario.prolepsis.logic.viewmodels.VideoListViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the HomeViewModel at runtime, while the delegate factory supplies the
 * injected dependencies.
 */
public final class AppModule_VideoListFactory_Impl implements AppModule.VideoListFactory {
  private final VideoListViewModel_Factory delegateFactory;

  AppModule_VideoListFactory_Impl(VideoListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoListViewModel create(HomeViewModel home) {
    // The argument is passed through unchanged, and nothing is cached, so every call goes to the
    // delegate.
    return delegateFactory.get(home);
  }

  public static Provider<AppModule.VideoListFactory> create(
      VideoListViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_VideoListFactory_Impl(delegateFactory));
  }
}
