/*
 * Builds LotViewModel instances for Dagger from a UserDataSource provider and a SavedStateHandle
 * provider. Each get call asks both providers for a value and passes the pair to newInstance,
 * which calls the constructor, so every call yields a new view model. The static create and
 * newInstance methods allow building the factory or the view model directly.
 */
package com.dorvitro.windflow.activities.lot;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LotViewModel_Factory implements Factory<LotViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LotViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LotViewModel get() {
    // The user data source is fetched before the saved-state handle, because Java evaluates
    // arguments left to right.
    return newInstance(userDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static LotViewModel_Factory create(Provider<UserDataSource> userDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LotViewModel_Factory(userDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers with resolved dependencies; both arguments reach the
   * constructor unchecked and in the same order.
   */
  public static LotViewModel newInstance(UserDataSource userDataSource,
      SavedStateHandle savedStateHandle) {
    return new LotViewModel(userDataSource, savedStateHandle);
  }
}
