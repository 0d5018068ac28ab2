/*
 * Creates a ChatDataSourceImpl around a ChatApi taken from its provider. Each get call fetches the
 * API and constructs a new implementation through newInstance; create only wraps the provider and
 * builds nothing.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.ChatApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatDataSourceImpl_Factory implements Factory<ChatDataSourceImpl> {
  private final Provider<ChatApi> apiProvider;

  public ChatDataSourceImpl_Factory(Provider<ChatApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static ChatDataSourceImpl_Factory create(Provider<ChatApi> apiProvider) {
    return new ChatDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Direct constructor path for callers that already hold a ChatApi.
   */
  public static ChatDataSourceImpl newInstance(ChatApi api) {
    return new ChatDataSourceImpl(api);
  }
}
