/*
 * Builds ParticipantsViewModel objects from an Application and a ChatRepository taken from stored
 * providers, plus a conversation id and a remove flag that the caller passes on each request. It
 * has no no-argument get, because those two values are only known at call time.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.ChatRepository;

import javax.inject.Provider;

public final class ParticipantsViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<ChatRepository> repoProvider;

  public ParticipantsViewModel_Factory(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  /**
   * Both providers are asked again on every call, so each view model gets whatever instances they
   * return at that moment.
   */
  public ParticipantsViewModel get(int conversationId, boolean allowRemove) {
    return newInstance(appProvider.get(), repoProvider.get(), conversationId, allowRemove);
  }

  public static ParticipantsViewModel_Factory create(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    return new ParticipantsViewModel_Factory(appProvider, repoProvider);
  }

  public static ParticipantsViewModel newInstance(Application app, ChatRepository repo,
      int conversationId, boolean allowRemove) {
    return new ParticipantsViewModel(app, repo, conversationId, allowRemove);
  }
}
