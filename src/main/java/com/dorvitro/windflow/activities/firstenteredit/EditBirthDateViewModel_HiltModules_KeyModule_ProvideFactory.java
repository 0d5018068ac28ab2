/*
 * Exposes EditBirthDateViewModel's KeyModule marker as a Dagger Factory, and create always hands
 * back the one shared instance.
 */
package com.dorvitro.windflow.activities.firstenteredit;

import dagger.internal.Factory;

public final class EditBirthDateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditBirthDateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditBirthDateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the shared instance until create is first called; the factory keeps
   * no state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    private static final EditBirthDateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditBirthDateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
