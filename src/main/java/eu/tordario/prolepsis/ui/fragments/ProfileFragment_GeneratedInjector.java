package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a ProfileFragment.
 */
public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
