/*
 * Builds the Retrofit instance by pulling an OkHttpClient from its provider and handing it to
 * ApiModule.INSTANCE.retrofit. The result is null-checked and throws if null. It sits in the
 * middle of a chain: it takes an OkHttpClient provider, and the LoginApi, LotApi, OrderApi,
 * SystemApi and UserApi factories take a Retrofit provider.
 */
package com.dorvitro.windflow.core.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_RetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return retrofit(okHttpClientProvider.get());
  }

  public static ApiModule_RetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_RetrofitFactory(okHttpClientProvider);
  }

  /**
   * Static path for callers that already hold a client; it applies the same null check.
   */
  public static Retrofit retrofit(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.retrofit(okHttpClient));
  }
}
