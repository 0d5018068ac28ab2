/*
 * Supplies the constant true entry that KeyModule contributes for BuyViewModel's key set, through
 * one shared factory instance.
 */
package com.dorvitro.windflow.activities.buy;

import dagger.internal.Factory;

public final class BuyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BuyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BuyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder loads on the first create() call, so the JVM builds INSTANCE once, lazily.
   */
  private static final class InstanceHolder {
    private static final BuyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BuyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
