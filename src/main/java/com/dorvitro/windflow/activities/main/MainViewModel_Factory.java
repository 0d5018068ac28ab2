/*
 * Builds MainViewModel instances for Dagger from six providers: a context, the system, chat, user
 * and order data sources, and a SavedStateHandle. create and the constructor only store the
 * providers and resolve nothing yet. Each get call asks every provider for its value in field
 * order and hands the six results to newInstance, which invokes the MainViewModel constructor
 * directly.
 */
package com.dorvitro.windflow.activities.main;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.ChatDataSource;
import com.dorvitro.windflow.core.net.datasource.OrderDataSource;
import com.dorvitro.windflow.core.net.datasource.SystemDataSource;
import com.dorvitro.windflow.core.net.datasource.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<ChatDataSource> chatDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<ChatDataSource> chatDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.chatDataSourceProvider = chatDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MainViewModel get() {
    // Values are fetched fresh on every call, so whether several view models share one data source
    // depends on how each provider was scoped, not on this factory. An exception thrown by any
    // provider stops construction before the view model exists.
    return newInstance(contextProvider.get(), systemDataSourceProvider.get(), chatDataSourceProvider.get(), userDataSourceProvider.get(), orderDataSourceProvider.get(), savedStateHandleProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SystemDataSource> systemDataSourceProvider,
      Provider<ChatDataSource> chatDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MainViewModel_Factory(contextProvider, systemDataSourceProvider, chatDataSourceProvider, userDataSourceProvider, orderDataSourceProvider, savedStateHandleProvider);
  }

  /**
   * Takes values that are already resolved, so the view model can be built without providers. The
   * arguments reach the constructor unchanged and in the same order, and that order must match the
   * constructor's parameter list.
   */
  public static MainViewModel newInstance(Context context, SystemDataSource systemDataSource,
      ChatDataSource chatDataSource, UserDataSource userDataSource,
      OrderDataSource orderDataSource, SavedStateHandle savedStateHandle) {
    return new MainViewModel(context, systemDataSource, chatDataSource, userDataSource, orderDataSource, savedStateHandle);
  }
}
