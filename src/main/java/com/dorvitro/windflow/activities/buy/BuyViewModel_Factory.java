/*
 * Builds BuyViewModel instances for Dagger from three providers, one per constructor argument.
 * get() pulls a value from each provider and hands them to newInstance, which calls the
 * constructor. create() is a static alternative to the public constructor that takes the same
 * three providers.
 */
package com.dorvitro.windflow.activities.buy;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.OrderDataSource;
import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyViewModel_Factory implements Factory<BuyViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BuyViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BuyViewModel get() {
    // Arguments are fetched in constructor order: user data source, order data source, then saved
    // state. Each call yields a new BuyViewModel, since this factory stores none.
    return newInstance(userDataSourceProvider.get(), orderDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static BuyViewModel_Factory create(Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BuyViewModel_Factory(userDataSourceProvider, orderDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, with no provider involved.
   */
  public static BuyViewModel newInstance(UserDataSource userDataSource,
      OrderDataSource orderDataSource, SavedStateHandle savedStateHandle) {
    return new BuyViewModel(userDataSource, orderDataSource, savedStateHandle);
  }
}
