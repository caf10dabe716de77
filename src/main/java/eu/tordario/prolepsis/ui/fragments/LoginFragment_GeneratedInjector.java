package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a LoginFragment.
 */
public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
