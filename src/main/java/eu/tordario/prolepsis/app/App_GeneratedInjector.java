package eu.tordario.prolepsis.app;

public interface App_GeneratedInjector {
  /**
   * Fills the injected members of the given App instance.
   */
  void injectApp(App app);
}
