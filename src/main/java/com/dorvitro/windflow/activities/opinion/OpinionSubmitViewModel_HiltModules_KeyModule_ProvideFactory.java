/*
 * Wraps KeyModule's key-set entry in a Dagger Factory. get and the static provide both forward to
 * KeyModule.provide, which always returns true.
 */
package com.dorvitro.windflow.activities.opinion;

import dagger.internal.Factory;

public final class OpinionSubmitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OpinionSubmitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OpinionSubmitViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized only when create first touches INSTANCE, so the one stateless
   * factory is built lazily and then shared.
   */
  private static final class InstanceHolder {
    private static final OpinionSubmitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OpinionSubmitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
