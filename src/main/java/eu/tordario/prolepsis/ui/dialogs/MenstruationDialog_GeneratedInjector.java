package eu.tordario.prolepsis.ui.dialogs;

/**
 * Entry point through which the component fills the injected fields of MenstruationDialog.
 */
public interface MenstruationDialog_GeneratedInjector {
  void injectMenstruationDialog(MenstruationDialog menstruationDialog);
}
