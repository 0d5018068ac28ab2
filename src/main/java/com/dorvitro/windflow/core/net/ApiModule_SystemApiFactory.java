/*
 * Provides SystemApi to Dagger. Each get call obtains a Retrofit from the stored provider and
 * passes it to ApiModule.INSTANCE.systemApi. A null return from the module method throws through
 * checkNotNullFromProvides rather than reaching consumers.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.SystemApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_SystemApiFactory implements Factory<SystemApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_SystemApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemApi get() {
    return systemApi(retrofitProvider.get());
  }

  public static ApiModule_SystemApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_SystemApiFactory(retrofitProvider);
  }

  /**
   * Static entry for callers that already have a Retrofit; it keeps the same null check.
   */
  public static SystemApi systemApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.systemApi(retrofit));
  }
}
