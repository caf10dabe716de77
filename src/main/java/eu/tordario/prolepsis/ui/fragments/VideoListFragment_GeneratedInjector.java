package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a VideoListFragment.
 */
public interface VideoListFragment_GeneratedInjector {
  void injectVideoListFragment(VideoListFragment videoListFragment);
}
