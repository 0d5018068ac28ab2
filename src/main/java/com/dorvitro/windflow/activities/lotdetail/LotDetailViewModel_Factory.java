/*
 * Builds LotDetailViewModel instances for Dagger from three providers. create and the constructor
 * only store those providers. Each get call asks every provider for a value and passes the values
 * to newInstance, which calls the view model constructor in the order context, lot data source,
 * saved state handle.
 */
package com.dorvitro.windflow.activities.lotdetail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.LotDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LotDetailViewModel_Factory implements Factory<LotDetailViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LotDataSource> lotDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LotDetailViewModel_Factory(Provider<Context> contextProvider,
      Provider<LotDataSource> lotDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.lotDataSourceProvider = lotDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LotDetailViewModel get() {
    // The providers are read when get is called, not when the factory is built. Whether two view
    // models share a LotDataSource therefore depends on how that provider was scoped, not on this
    // factory.
    return newInstance(contextProvider.get(), lotDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static LotDetailViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LotDataSource> lotDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LotDetailViewModel_Factory(contextProvider, lotDataSourceProvider, savedStateHandleProvider);
  }

  public static LotDetailViewModel newInstance(Context context, LotDataSource lotDataSource,
      SavedStateHandle savedStateHandle) {
    return new LotDetailViewModel(context, lotDataSource, savedStateHandle);
  }
}
