package eu.tordario.prolepsis.ui.fragments;

/**
 * Declares the one call that fills the injected fields of a MessagesFragment.
 */
public interface MessagesFragment_GeneratedInjector {
  void injectMessagesFragment(MessagesFragment messagesFragment);
}
