package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a HistoryFragment.
 */
public interface HistoryFragment_GeneratedInjector {
  void injectHistoryFragment(HistoryFragment historyFragment);
}
