/*
 * Builds LandingViewModel instances for Dagger from three providers: a SystemDataSource, a
 * ChatDataSource and a SavedStateHandle. Each get call asks every provider for its value and hands
 * the three to newInstance, which calls the constructor, so each call yields a new view model. The
 * static create and newInstance methods let callers build the factory or the view model without
 * going through get.
 */
package com.dorvitro.windflow.activities.landing;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.ChatDataSource;
import com.dorvitro.windflow.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LandingViewModel_Factory implements Factory<LandingViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<ChatDataSource> chatDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LandingViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<ChatDataSource> chatDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.chatDataSourceProvider = chatDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LandingViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in system, chat,
    // then saved-state order; this matters only if a provider's get has side effects.
    return newInstance(systemDataSourceProvider.get(), chatDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static LandingViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<ChatDataSource> chatDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LandingViewModel_Factory(systemDataSourceProvider, chatDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers holding resolved dependencies. The arguments are
   * forwarded in the constructor's order without checks, so a null passed here reaches
   * LandingViewModel unchanged.
   */
  public static LandingViewModel newInstance(SystemDataSource systemDataSource,
      ChatDataSource chatDataSource, SavedStateHandle savedStateHandle) {
    return new LandingViewModel(systemDataSource, chatDataSource, savedStateHandle);
  }
}
