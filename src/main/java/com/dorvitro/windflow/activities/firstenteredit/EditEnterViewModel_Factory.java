/*
 * Builds EditEnterViewModel objects from three providers: a user data source, a system data source
 * and a SavedStateHandle. The constructor or create stores the providers, and each get call takes
 * one value from every provider and passes them to newInstance, which calls the view model
 * constructor.
 */
package com.dorvitro.windflow.activities.firstenteredit;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.SystemDataSource;
import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditEnterViewModel_Factory implements Factory<EditEnterViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditEnterViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditEnterViewModel get() {
    // Nothing is cached here, so each call yields a new view model; the providers are asked in the
    // order user, system, saved state.
    return newInstance(userDataSourceProvider.get(), systemDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static EditEnterViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditEnterViewModel_Factory(userDataSourceProvider, systemDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds all three dependencies build the view model without going
   * through any provider.
   */
  public static EditEnterViewModel newInstance(UserDataSource userDataSource,
      SystemDataSource systemDataSource, SavedStateHandle savedStateHandle) {
    return new EditEnterViewModel(userDataSource, systemDataSource, savedStateHandle);
  }
}
