/*
 * Fills the factory field of an ExamDialog with an AppModule.ExamFactory. injectMembers reads the
 * provider once per call and hands the result to the static injectFactory, which assigns the
 * field. Within this class, that field is written only by these two calls.
 */
package eu.tordario.prolepsis.ui.dialogs;

import dagger.MembersInjector;

import eu.tordario.prolepsis.app.AppModule;

import javax.inject.Provider;

public final class ExamDialog_MembersInjector implements MembersInjector<ExamDialog> {
  private final Provider<AppModule.ExamFactory> factoryProvider;

  public ExamDialog_MembersInjector(Provider<AppModule.ExamFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ExamDialog> create(
      Provider<AppModule.ExamFactory> factoryProvider) {
    return new ExamDialog_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ExamDialog instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ExamDialog instance, AppModule.ExamFactory factory) {
    instance.factory = factory;
  }
}
