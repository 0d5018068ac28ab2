/*
 * Builds AboutViewModel instances for Dagger. The factory keeps one provider per constructor
 * argument, and each get() call asks both providers for a value and passes them to newInstance,
 * which calls the constructor directly.
 */
package com.dorvitro.windflow.activities.about;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AboutViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AboutViewModel get() {
    // Providers are read in constructor-parameter order, user data source first, and a new
    // AboutViewModel is made on every call because this factory stores no instance between calls.
    return newInstance(userDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static AboutViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AboutViewModel_Factory(userDataSourceProvider, savedStateHandleProvider);
  }

  public static AboutViewModel newInstance(UserDataSource userDataSource,
      SavedStateHandle savedStateHandle) {
    return new AboutViewModel(userDataSource, savedStateHandle);
  }
}
