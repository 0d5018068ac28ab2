/*
 * Builds LoginViewModel instances for Dagger from a LoginDataSource provider and a
 * SavedStateHandle provider. Each get call asks both providers for a value and passes the pair to
 * newInstance, which calls the constructor, so every call yields a new view model. The static
 * create and newInstance methods allow building the factory or the view model directly.
 */
package com.dorvitro.windflow.activities.login;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.LoginDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginDataSource> loginDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LoginViewModel_Factory(Provider<LoginDataSource> loginDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.loginDataSourceProvider = loginDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LoginViewModel get() {
    // The data source provider is queried before the saved-state provider, because Java evaluates
    // arguments left to right.
    return newInstance(loginDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginDataSource> loginDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LoginViewModel_Factory(loginDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers holding resolved dependencies; both arguments go to the
   * constructor unchecked and in the same order.
   */
  public static LoginViewModel newInstance(LoginDataSource loginDataSource,
      SavedStateHandle savedStateHandle) {
    return new LoginViewModel(loginDataSource, savedStateHandle);
  }
}
