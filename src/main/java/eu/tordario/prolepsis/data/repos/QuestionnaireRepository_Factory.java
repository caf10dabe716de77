/*
 * Supplies QuestionnaireRepository objects to dependency injection. The constructor keeps five
 * providers, and only get() resolves them, passing one value from each, in a fixed order, to
 * newInstance, which in turn invokes the repository constructor.
 */
package eu.tordario.prolepsis.data.repos;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import eu.tordario.prolepsis.app.AppConfig;
import eu.tordario.prolepsis.core.data.StringResolver;
import eu.tordario.prolepsis.data.api.AppService;
import eu.tordario.prolepsis.data.prefs.Preferences;

import javax.inject.Provider;

public final class QuestionnaireRepository_Factory implements Factory<QuestionnaireRepository> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<StringResolver> resolverProvider;

  private final Provider<AppConfig> configProvider;

  private final Provider<Preferences> prefsProvider;

  private final Provider<AppService> serviceProvider;

  public QuestionnaireRepository_Factory(Provider<Moshi> moshiProvider,
      Provider<StringResolver> resolverProvider, Provider<AppConfig> configProvider,
      Provider<Preferences> prefsProvider, Provider<AppService> serviceProvider) {
    // Providers are stored as given; a null one goes unnoticed until get() calls it and a
    // NullPointerException is thrown.
    this.moshiProvider = moshiProvider;
    this.resolverProvider = resolverProvider;
    this.configProvider = configProvider;
    this.prefsProvider = prefsProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public QuestionnaireRepository get() {
    // Each call resolves all five providers again and constructs a fresh repository, since this
    // class holds no cached instance.
    return newInstance(moshiProvider.get(), resolverProvider.get(), configProvider.get(), prefsProvider.get(), serviceProvider.get());
  }

  public static QuestionnaireRepository_Factory create(Provider<Moshi> moshiProvider,
      Provider<StringResolver> resolverProvider, Provider<AppConfig> configProvider,
      Provider<Preferences> prefsProvider, Provider<AppService> serviceProvider) {
    // Equivalent to calling the constructor directly.
    return new QuestionnaireRepository_Factory(moshiProvider, resolverProvider, configProvider, prefsProvider, serviceProvider);
  }

  public static QuestionnaireRepository newInstance(Moshi moshi, StringResolver resolver,
      AppConfig config, Preferences prefs, AppService service) {
    // Builds the repository straight from already available dependencies, without going through
    // providers.
    return new QuestionnaireRepository(moshi, resolver, config, prefs, service);
  }
}
