package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a CreateAccountFragment.
 */
public interface CreateAccountFragment_GeneratedInjector {
  void injectCreateAccountFragment(CreateAccountFragment createAccountFragment);
}
