package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of an ArticleListFragment.
 */
public interface ArticleListFragment_GeneratedInjector {
  void injectArticleListFragment(ArticleListFragment articleListFragment);
}
