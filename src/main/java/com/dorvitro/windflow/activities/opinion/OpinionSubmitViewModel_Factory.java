/*
 * Builds OpinionSubmitViewModel instances for Dagger. The factory stores a SystemDataSource
 * provider and a SavedStateHandle provider. Each get call resolves both providers and passes the
 * results to newInstance, which calls the view model constructor.
 */
package com.dorvitro.windflow.activities.opinion;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpinionSubmitViewModel_Factory implements Factory<OpinionSubmitViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OpinionSubmitViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OpinionSubmitViewModel get() {
    // Both providers are queried on every call rather than once at construction, so each view
    // model receives whatever its providers return at that moment.
    return newInstance(systemDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static OpinionSubmitViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OpinionSubmitViewModel_Factory(systemDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Lets the view model be built directly from values already in hand, without going through the
   * providers.
   */
  public static OpinionSubmitViewModel newInstance(SystemDataSource systemDataSource,
      SavedStateHandle savedStateHandle) {
    return new OpinionSubmitViewModel(systemDataSource, savedStateHandle);
  }
}
