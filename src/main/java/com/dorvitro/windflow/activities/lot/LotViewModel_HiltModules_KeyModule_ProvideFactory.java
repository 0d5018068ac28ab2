/*
 * Exposes KeyModule.provide as a Dagger Factory for the LotViewModel key-set entry, with get
 * boxing the true result into a Boolean. The factory holds no state, so create returns one shared
 * instance.
 */
package com.dorvitro.windflow.activities.lot;

import dagger.internal.Factory;

public final class LotViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LotViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LotViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, on first access, under the JVM's own locking, so INSTANCE is
   * built lazily without explicit synchronization.
   */
  private static final class InstanceHolder {
    private static final LotViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LotViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
