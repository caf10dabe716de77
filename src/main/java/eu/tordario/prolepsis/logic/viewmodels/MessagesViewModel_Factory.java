/*
 * Builds MessagesViewModel instances for a conversation. The application and chat repository come
 * from stored providers, and the conversation id and mine flag come from the caller. Unlike the
 * other factories whose get takes an id, it has no run-init provider.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.ChatRepository;

import javax.inject.Provider;

public final class MessagesViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<ChatRepository> repoProvider;

  public MessagesViewModel_Factory(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  /**
   * Both caller values go straight through: get(4, true) builds a view model for conversation 4
   * with mine set to true. Each call reads the two providers again.
   */
  public MessagesViewModel get(int conversationId, boolean mine) {
    return newInstance(appProvider.get(), repoProvider.get(), conversationId, mine);
  }

  public static MessagesViewModel_Factory create(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    return new MessagesViewModel_Factory(appProvider, repoProvider);
  }

  public static MessagesViewModel newInstance(Application app, ChatRepository repo, int conversationId,
      boolean mine) {
    return new MessagesViewModel(app, repo, conversationId, mine);
  }
}
