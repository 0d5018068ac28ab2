/*
 * Provides LotApi to Dagger. It fetches a Retrofit from the stored provider on each get call and
 * hands it to ApiModule.INSTANCE.lotApi. A null result from that method throws instead of being
 * returned.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.LotApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_LotApiFactory implements Factory<LotApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_LotApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LotApi get() {
    return lotApi(retrofitProvider.get());
  }

  public static ApiModule_LotApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_LotApiFactory(retrofitProvider);
  }

  /**
   * Usable directly with a Retrofit in hand; it runs the same null check.
   */
  public static LotApi lotApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.lotApi(retrofit));
  }
}
