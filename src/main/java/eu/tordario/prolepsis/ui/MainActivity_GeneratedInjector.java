package eu.tordario.prolepsis.ui;

/**
 * Lets the component inject fields into MainActivity after the system creates it.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
