/*
 * Supplies the OkHttpClient from ApiModule.INSTANCE.okHttp and throws if that method returns null.
 * The factory takes no inputs, so every create call returns one shared factory instance that is
 * built lazily by InstanceHolder.
 */
package com.dorvitro.windflow.core.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_OkHttpFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return okHttp();
  }

  public static ApiModule_OkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient okHttp() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.okHttp());
  }

  /**
   * Holder class that defers building INSTANCE until create first reads it.
   */
  private static final class InstanceHolder {
    private static final ApiModule_OkHttpFactory INSTANCE = new ApiModule_OkHttpFactory();
  }
}
