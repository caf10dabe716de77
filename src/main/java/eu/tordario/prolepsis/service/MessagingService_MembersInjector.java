/*
 * Sets the prefs field of a MessagingService to a Preferences object. injectMembers resolves the
 * stored provider and passes the result to injectPrefs, which writes the field directly. This
 * means MessagingService.prefs has to be reachable from this package, and within this class it is
 * assigned only through these two methods.
 */
package eu.tordario.prolepsis.service;

import dagger.MembersInjector;

import eu.tordario.prolepsis.data.prefs.Preferences;

import javax.inject.Provider;

public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<Preferences> prefsProvider;

  public MessagingService_MembersInjector(Provider<Preferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<MessagingService> create(Provider<Preferences> prefsProvider) {
    return new MessagingService_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(MessagingService instance, Preferences prefs) {
    instance.prefs = prefs;
  }
}
