/*
 * Builds OrderHistoryViewModel instances for Dagger from an OrderDataSource provider and a
 * SavedStateHandle provider. The constructor and create only keep the providers. Each get call
 * resolves both providers and passes the results to newInstance, which calls the view model
 * constructor in that order.
 */
package com.dorvitro.windflow.activities.order;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.OrderDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderHistoryViewModel_Factory implements Factory<OrderHistoryViewModel> {
  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OrderHistoryViewModel_Factory(Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OrderHistoryViewModel get() {
    // Provider lookups happen on each get, so how long an OrderDataSource is shared depends on the
    // scoping of the provider that was passed in.
    return newInstance(orderDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static OrderHistoryViewModel_Factory create(
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OrderHistoryViewModel_Factory(orderDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from values already in hand, skipping the providers.
   */
  public static OrderHistoryViewModel newInstance(OrderDataSource orderDataSource,
      SavedStateHandle savedStateHandle) {
    return new OrderHistoryViewModel(orderDataSource, savedStateHandle);
  }
}
