/*
 * Builds FirstEnterViewModel objects from a SavedStateHandle provider. The get method asks that
 * provider for a handle on every call and hands it to newInstance.
 */
package com.dorvitro.windflow.activities.firstenter;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirstEnterViewModel_Factory implements Factory<FirstEnterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FirstEnterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FirstEnterViewModel get() {
    // No instance is cached, so every get returns a new view model.
    return newInstance(savedStateHandleProvider.get());
  }

  public static FirstEnterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FirstEnterViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers that already hold a handle.
   */
  public static FirstEnterViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new FirstEnterViewModel(savedStateHandle);
  }
}
