/*
 * Supplies the Boolean true from KeyModule.provide as a Dagger factory. The factory has no state,
 * so create always returns one shared instance that is built on first use.
 */
package com.dorvitro.windflow.activities.record;

import dagger.internal.Factory;

public final class RecordHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading defers building INSTANCE until create first touches this holder, and the JVM
   * runs that initialization only once.
   */
  private static final class InstanceHolder {
    private static final RecordHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
