/*
 * Creates a SystemDataSourceImpl around a SystemApi taken from its provider. Every get call
 * resolves the API and builds a new implementation via newInstance; create builds nothing until
 * get is called.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.SystemApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemDataSourceImpl_Factory implements Factory<SystemDataSourceImpl> {
  private final Provider<SystemApi> apiProvider;

  public SystemDataSourceImpl_Factory(Provider<SystemApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SystemDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static SystemDataSourceImpl_Factory create(Provider<SystemApi> apiProvider) {
    return new SystemDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Direct constructor path for callers that already hold a SystemApi.
   */
  public static SystemDataSourceImpl newInstance(SystemApi api) {
    return new SystemDataSourceImpl(api);
  }
}
