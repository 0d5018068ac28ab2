/*
 * Creates a UserDataSourceImpl wrapping a UserApi from its provider. Each get call resolves the
 * API and constructs a new implementation through newInstance. create only wraps the provider.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataSourceImpl_Factory implements Factory<UserDataSourceImpl> {
  private final Provider<UserApi> apiProvider;

  public UserDataSourceImpl_Factory(Provider<UserApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UserDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static UserDataSourceImpl_Factory create(Provider<UserApi> apiProvider) {
    return new UserDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Static path used when a UserApi is already available.
   */
  public static UserDataSourceImpl newInstance(UserApi api) {
    return new UserDataSourceImpl(api);
  }
}
