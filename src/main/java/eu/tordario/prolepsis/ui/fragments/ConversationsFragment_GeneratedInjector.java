package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a ConversationsFragment.
 */
public interface ConversationsFragment_GeneratedInjector {
  void injectConversationsFragment(ConversationsFragment conversationsFragment);
}
