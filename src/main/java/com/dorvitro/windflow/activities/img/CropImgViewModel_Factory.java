/*
 * Builds CropImgViewModel instances for Dagger from one SavedStateHandle provider. Each get asks
 * the provider for a handle and passes it to newInstance, so every call yields a new view model.
 */
package com.dorvitro.windflow.activities.img;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CropImgViewModel_Factory implements Factory<CropImgViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CropImgViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CropImgViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static CropImgViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CropImgViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers that already hold a handle. No null check happens here,
   * so the argument reaches the constructor unchanged.
   */
  public static CropImgViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new CropImgViewModel(savedStateHandle);
  }
}
