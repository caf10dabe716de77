package eu.tordario.prolepsis.app;

import dagger.internal.InstanceFactory;

import eu.tordario.prolepsis.logic.viewmodels.ExamViewModel;
import eu.tordario.prolepsis.logic.viewmodels.ExamViewModel_Factory;

import javax.inject.Provider;

/**
 * Lets a caller supply the exam id at runtime, while the delegate factory supplies the rest.
 */
public final class AppModule_ExamFactory_Impl implements AppModule.ExamFactory {
  private final ExamViewModel_Factory delegateFactory;

  AppModule_ExamFactory_Impl(ExamViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExamViewModel create(int examId) {
    // The id is passed through unchanged, and every call goes to the delegate.
    return delegateFactory.get(examId);
  }

  public static Provider<AppModule.ExamFactory> create(ExamViewModel_Factory delegateFactory) {
    // The returned provider always hands out this same wrapper instance.
    return InstanceFactory.create(new AppModule_ExamFactory_Impl(delegateFactory));
  }
}
