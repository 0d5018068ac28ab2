/*
 * Creates an OrderDataSourceImpl wrapping an OrderApi. The provider is kept from construction, and
 * each get call resolves it and passes the API to newInstance for a new implementation. create
 * only wraps the provider.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.OrderApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDataSourceImpl_Factory implements Factory<OrderDataSourceImpl> {
  private final Provider<OrderApi> apiProvider;

  public OrderDataSourceImpl_Factory(Provider<OrderApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public OrderDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static OrderDataSourceImpl_Factory create(Provider<OrderApi> apiProvider) {
    return new OrderDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Static path for callers that already hold an OrderApi.
   */
  public static OrderDataSourceImpl newInstance(OrderApi api) {
    return new OrderDataSourceImpl(api);
  }
}
