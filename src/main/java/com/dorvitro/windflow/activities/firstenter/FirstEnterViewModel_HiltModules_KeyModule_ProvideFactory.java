/*
 * Exposes FirstEnterViewModel's KeyModule marker as a Dagger Factory, and create always returns
 * the one shared instance.
 */
package com.dorvitro.windflow.activities.firstenter;

import dagger.internal.Factory;

public final class FirstEnterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FirstEnterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FirstEnterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the instance until create is first called; the factory has no
   * state, so one instance serves all callers.
   */
  private static final class InstanceHolder {
    private static final FirstEnterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FirstEnterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
