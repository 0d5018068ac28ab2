/*
 * Exposes KeyModule.provide as a Dagger Factory so the LandingViewModel key-set entry can be
 * supplied, with get boxing the true result into a Boolean. The factory holds no state, so create
 * returns a single shared instance.
 */
package com.dorvitro.windflow.activities.landing;

import dagger.internal.Factory;

public final class LandingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LandingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LandingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, on first access, under the JVM's own locking, so INSTANCE is
   * created lazily without explicit synchronization.
   */
  private static final class InstanceHolder {
    private static final LandingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LandingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
