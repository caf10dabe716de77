/*
 * Supplies InvitationsViewModel instances from two providers, the application and the chat
 * repository, and implements Dagger's Factory because get needs no caller input. Each get reads
 * both providers and passes them to newInstance, which only calls the view model's constructor.
 * create returns the same kind of factory the public constructor builds.
 */
package eu.tordario.prolepsis.logic.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import eu.tordario.prolepsis.data.repos.ChatRepository;

import javax.inject.Provider;

public final class InvitationsViewModel_Factory implements Factory<InvitationsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<ChatRepository> repoProvider;

  public InvitationsViewModel_Factory(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public InvitationsViewModel get() {
    return newInstance(appProvider.get(), repoProvider.get());
  }

  public static InvitationsViewModel_Factory create(Provider<Application> appProvider,
      Provider<ChatRepository> repoProvider) {
    return new InvitationsViewModel_Factory(appProvider, repoProvider);
  }

  public static InvitationsViewModel newInstance(Application app, ChatRepository repo) {
    return new InvitationsViewModel(app, repo);
  }
}
