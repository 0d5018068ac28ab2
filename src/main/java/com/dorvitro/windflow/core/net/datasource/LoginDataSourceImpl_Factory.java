/*
 * Creates a LoginDataSourceImpl wrapping a LoginApi. The provider is stored at construction, and
 * every get call resolves it and builds a new implementation via newInstance. create only wraps
 * the provider.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.LoginApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginDataSourceImpl_Factory implements Factory<LoginDataSourceImpl> {
  private final Provider<LoginApi> apiProvider;

  public LoginDataSourceImpl_Factory(Provider<LoginApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LoginDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static LoginDataSourceImpl_Factory create(Provider<LoginApi> apiProvider) {
    return new LoginDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Static path for callers that already hold a LoginApi.
   */
  public static LoginDataSourceImpl newInstance(LoginApi api) {
    return new LoginDataSourceImpl(api);
  }
}
