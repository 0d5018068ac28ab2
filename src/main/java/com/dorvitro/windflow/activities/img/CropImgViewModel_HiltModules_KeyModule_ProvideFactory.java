/*
 * Exposes KeyModule.provide as a Dagger Factory so the CropImgViewModel key-set entry can be
 * supplied; get boxes the true result into a Boolean. The factory keeps no state, so create hands
 * back one shared instance.
 */
package com.dorvitro.windflow.activities.img;

import dagger.internal.Factory;

public final class CropImgViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CropImgViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CropImgViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, on first access, under the JVM's own locking, so INSTANCE is
   * built lazily without explicit synchronization.
   */
  private static final class InstanceHolder {
    private static final CropImgViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CropImgViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
