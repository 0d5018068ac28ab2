/*
 * Creates a LotDataSourceImpl around a LotApi obtained from its provider. Each get call resolves
 * the API and builds a new implementation through newInstance; create defers all of this until
 * get.
 */
package com.dorvitro.windflow.core.net.datasource;

import com.dorvitro.windflow.core.net.api.LotApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LotDataSourceImpl_Factory implements Factory<LotDataSourceImpl> {
  private final Provider<LotApi> apiProvider;

  public LotDataSourceImpl_Factory(Provider<LotApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LotDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static LotDataSourceImpl_Factory create(Provider<LotApi> apiProvider) {
    return new LotDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Direct constructor path, used when a LotApi is already at hand.
   */
  public static LotDataSourceImpl newInstance(LotApi api) {
    return new LotDataSourceImpl(api);
  }
}
