/*
 * Builds RecordHistoryViewModel instances for Dagger from three providers: a chat data source, a
 * lot data source and a SavedStateHandle. The providers are stored once at construction. Each get
 * call asks every provider for a value and passes the values in that order to newInstance, so each
 * call yields a new view model.
 */
package com.dorvitro.windflow.activities.record;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.ChatDataSource;
import com.dorvitro.windflow.core.net.datasource.LotDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordHistoryViewModel_Factory implements Factory<RecordHistoryViewModel> {
  private final Provider<ChatDataSource> chatDataSourceProvider;

  private final Provider<LotDataSource> lotDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RecordHistoryViewModel_Factory(Provider<ChatDataSource> chatDataSourceProvider,
      Provider<LotDataSource> lotDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.chatDataSourceProvider = chatDataSourceProvider;
    this.lotDataSourceProvider = lotDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RecordHistoryViewModel get() {
    // The providers are queried on every call, so whether the data sources are shared between view
    // models depends on their own bindings, not on this factory.
    return newInstance(chatDataSourceProvider.get(), lotDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static RecordHistoryViewModel_Factory create(
      Provider<ChatDataSource> chatDataSourceProvider,
      Provider<LotDataSource> lotDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RecordHistoryViewModel_Factory(chatDataSourceProvider, lotDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Static path that bypasses the providers, for callers that already hold all three arguments.
   */
  public static RecordHistoryViewModel newInstance(ChatDataSource chatDataSource,
      LotDataSource lotDataSource, SavedStateHandle savedStateHandle) {
    return new RecordHistoryViewModel(chatDataSource, lotDataSource, savedStateHandle);
  }
}
