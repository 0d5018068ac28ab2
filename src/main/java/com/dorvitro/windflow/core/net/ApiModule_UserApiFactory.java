/*
 * Provides UserApi to Dagger by taking a Retrofit from its provider and calling
 * ApiModule.INSTANCE.userApi. checkNotNullFromProvides throws on a null result, so get never hands
 * out a null UserApi.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_UserApiFactory implements Factory<UserApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_UserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return userApi(retrofitProvider.get());
  }

  public static ApiModule_UserApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_UserApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit, with the same null check.
   */
  public static UserApi userApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.userApi(retrofit));
  }
}
