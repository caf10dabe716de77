package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a HomeFragment.
 */
public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
