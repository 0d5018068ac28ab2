/*
 * Builds ChatEnterViewModel instances for Dagger. The only dependency is a SavedStateHandle, taken
 * from the stored provider on each get() call and passed to the constructor through newInstance.
 */
package com.dorvitro.windflow.activities.chatenter;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatEnterViewModel_Factory implements Factory<ChatEnterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatEnterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatEnterViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ChatEnterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatEnterViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Creates the view model directly from a handle that is already resolved, with no provider
   * involved.
   */
  public static ChatEnterViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ChatEnterViewModel(savedStateHandle);
  }
}
