package eu.tordario.prolepsis.ui.dialogs;

/**
 * Entry point through which the component fills the injected fields of ExamDialog.
 */
public interface ExamDialog_GeneratedInjector {
  void injectExamDialog(ExamDialog examDialog);
}
