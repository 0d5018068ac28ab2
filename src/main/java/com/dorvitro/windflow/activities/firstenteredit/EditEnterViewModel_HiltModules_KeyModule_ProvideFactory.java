/*
 * Exposes EditEnterViewModel's KeyModule marker as a Dagger Factory, and create always returns the
 * one shared instance.
 */
package com.dorvitro.windflow.activities.firstenteredit;

import dagger.internal.Factory;

public final class EditEnterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditEnterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditEnterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the instance until create is first called; the factory has no
   * state, so one instance serves all callers.
   */
  private static final class InstanceHolder {
    private static final EditEnterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditEnterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
