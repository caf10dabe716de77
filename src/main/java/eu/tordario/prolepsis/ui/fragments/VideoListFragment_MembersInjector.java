/*
 * Gives a VideoListFragment its factory: the stored Provider is called once per injectMembers and
 * the result is assigned by injectFactory.
 */
package eu.tordario.prolepsis.ui.fragments;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class VideoListFragment_MembersInjector implements MembersInjector<VideoListFragment> {
  private final Provider<AppModule.VideoListFactory> factoryProvider;

  public VideoListFragment_MembersInjector(Provider<AppModule.VideoListFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<VideoListFragment> create(
      Provider<AppModule.VideoListFactory> factoryProvider) {
    return new VideoListFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(VideoListFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Usable without a Provider, for example to set a known factory; the value is stored unchecked,
   * null included.
   */
  public static void injectFactory(VideoListFragment instance,
      AppModule.VideoListFactory factory) {
    instance.factory = factory;
  }
}
