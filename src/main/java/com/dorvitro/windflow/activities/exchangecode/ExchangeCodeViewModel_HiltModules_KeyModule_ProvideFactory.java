/*
 * Exposes KeyModule's marker value as a Dagger Factory, and create always hands back the one
 * shared instance.
 */
package com.dorvitro.windflow.activities.exchangecode;

import dagger.internal.Factory;

public final class ExchangeCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExchangeCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExchangeCodeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create is first called; the factory
   * holds no state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    private static final ExchangeCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExchangeCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
