/*
 * Builds ExchangeCodeViewModel objects from three providers: a user data source, an order data
 * source and a SavedStateHandle. The constructor or create stores the providers, and each get call
 * takes one value from every provider and passes them on to newInstance, which calls the view
 * model constructor.
 */
package com.dorvitro.windflow.activities.exchangecode;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.OrderDataSource;
import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExchangeCodeViewModel_Factory implements Factory<ExchangeCodeViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ExchangeCodeViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ExchangeCodeViewModel get() {
    // Nothing is cached here, so every call yields a new view model; the providers are asked in
    // the order user, order, saved state.
    return newInstance(userDataSourceProvider.get(), orderDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static ExchangeCodeViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ExchangeCodeViewModel_Factory(userDataSourceProvider, orderDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds all three dependencies build the view model without going
   * through any provider.
   */
  public static ExchangeCodeViewModel newInstance(UserDataSource userDataSource,
      OrderDataSource orderDataSource, SavedStateHandle savedStateHandle) {
    return new ExchangeCodeViewModel(userDataSource, orderDataSource, savedStateHandle);
  }
}
