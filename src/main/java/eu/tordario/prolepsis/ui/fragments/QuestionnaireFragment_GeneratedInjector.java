package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a QuestionnaireFragment.
 */
public interface QuestionnaireFragment_GeneratedInjector {
  void injectQuestionnaireFragment(QuestionnaireFragment questionnaireFragment);
}
