/*
 * Provides LoginApi to Dagger by taking a Retrofit from its provider and passing it to
 * ApiModule.INSTANCE.loginApi. The result goes through checkNotNullFromProvides, which throws if
 * the module method returns null, so get never returns a null LoginApi.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_LoginApiFactory implements Factory<LoginApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_LoginApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    return loginApi(retrofitProvider.get());
  }

  public static ApiModule_LoginApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_LoginApiFactory(retrofitProvider);
  }

  /**
   * Static entry for callers that already hold a Retrofit; it applies the same null check as get.
   */
  public static LoginApi loginApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.loginApi(retrofit));
  }
}
