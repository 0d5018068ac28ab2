/*
 * Supplies ChatApi instances to Dagger by passing the Retrofit from the injected provider to
 * ApiModule.INSTANCE.chatApi; create() builds the factory, and the static chatApi() gives a
 * ChatApi straight from a Retrofit the caller already holds.
 */
package com.dorvitro.windflow.core.net;

import com.dorvitro.windflow.core.net.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Keeps no ChatApi; each get() fetches a Retrofit and calls the module method again.
 */
public final class ApiModule_ChatApiFactory implements Factory<ChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    return chatApi(retrofitProvider.get());
  }

  public static ApiModule_ChatApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ChatApiFactory(retrofitProvider);
  }

  public static ChatApi chatApi(Retrofit retrofit) {
    // Dagger's checkNotNullFromProvides throws if the module method returns null, so neither get()
    // nor chatApi() hands out null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.chatApi(retrofit));
  }
}
