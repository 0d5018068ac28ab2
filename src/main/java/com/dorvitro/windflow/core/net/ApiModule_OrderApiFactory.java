/*
 * Provides OrderApi to Dagger by pulling a Retrofit from its provider and calling
 * ApiModule.INSTANCE.orderApi with it. checkNotNullFromProvides turns a null return into an
 * exception, so consumers of OrderApi never see null.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.OrderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_OrderApiFactory implements Factory<OrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_OrderApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderApi get() {
    return orderApi(retrofitProvider.get());
  }

  public static ApiModule_OrderApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_OrderApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; it applies the same null check.
   */
  public static OrderApi orderApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.orderApi(retrofit));
  }
}
