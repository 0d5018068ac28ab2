/*
 * Wraps KeyModule's key-set entry in a Dagger Factory. get and the static provide both return
 * KeyModule.provide, which is always true.
 */
package com.dorvitro.windflow.activities.lotdetail;

import dagger.internal.Factory;

public final class LotDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LotDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LotDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class is loaded only when create first reads INSTANCE, so the one instance is built
   * lazily and then reused.
   */
  private static final class InstanceHolder {
    private static final LotDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LotDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
