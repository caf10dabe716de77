package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of an ArticleDisplayFragment.
 */
public interface ArticleDisplayFragment_GeneratedInjector {
  void injectArticleDisplayFragment(ArticleDisplayFragment articleDisplayFragment);
}
