package eu.tordario.prolepsis.logic.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so a single shared instance serves every caller.
 */
public final class InvitationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InvitationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InvitationsViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  /**
   * Throws if KeyModule.provide() ever returns null, so callers never receive a null key.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InvitationsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is created on the first create() call, and JVM class initialisation
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final InvitationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvitationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
