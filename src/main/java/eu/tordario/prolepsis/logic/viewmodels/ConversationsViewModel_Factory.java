/*
 * Creates ConversationsViewModel instances around a HomeViewModel supplied by the caller, taking
 * the application, chat repository and run-init flag from stored providers. create and the public
 * constructor produce the same factory. get reads each provider once per call and hands the values
 * to newInstance, which only calls the view model's constructor.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import eu.tordario.prolepsis.data.repos.ChatRepository;

import javax.inject.Provider;

public final class ConversationsViewModel_Factory {
  private final Provider<Application> appProvider;

  private final Provider<ChatRepository> repoProvider;

  private final Provider<Boolean> runInitProvider;

  public ConversationsViewModel_Factory(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider, Provider<Boolean> runInitProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
    this.runInitProvider = runInitProvider;
  }

  /**
   * Each call fetches new values from the three providers, so the view model gets whatever they
   * return at that moment. The Boolean is unboxed and must be non-null.
   */
  public ConversationsViewModel get(HomeViewModel home) {
    return newInstance(appProvider.get(), home, repoProvider.get(), runInitProvider.get());
  }

  public static ConversationsViewModel_Factory create(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider, Provider<Boolean> runInitProvider) {
    return new ConversationsViewModel_Factory(appProvider, repoProvider, runInitProvider);
  }

  public static ConversationsViewModel newInstance(Application app, HomeViewModel home,
      ChatRepository repo, boolean runInit) {
    return new ConversationsViewModel(app, home, repo, runInit);
  }
}
