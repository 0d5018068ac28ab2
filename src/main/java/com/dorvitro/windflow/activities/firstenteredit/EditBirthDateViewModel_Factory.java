/*
 * Builds EditBirthDateViewModel objects from a system data source provider and a SavedStateHandle
 * provider. The providers are stored once, and each get call takes one value from each of them and
 * passes both to newInstance, which calls the view model constructor.
 */
package com.dorvitro.windflow.activities.firstenteredit;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditBirthDateViewModel_Factory implements Factory<EditBirthDateViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditBirthDateViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditBirthDateViewModel get() {
    // Nothing is cached, so every call builds a new view model; the system data source is
    // requested before the handle.
    return newInstance(systemDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static EditBirthDateViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditBirthDateViewModel_Factory(systemDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the view model without providers.
   */
  public static EditBirthDateViewModel newInstance(SystemDataSource systemDataSource,
      SavedStateHandle savedStateHandle) {
    return new EditBirthDateViewModel(systemDataSource, savedStateHandle);
  }
}
