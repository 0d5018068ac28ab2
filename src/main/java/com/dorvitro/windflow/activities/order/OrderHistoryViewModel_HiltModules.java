/*
 * Registers OrderHistoryViewModel with Hilt's view model map in two parts. KeyModule places its
 * class key in the key set of view models that Hilt may supply. BindsModule binds that same key to
 * the OrderHistoryViewModel instance that Dagger constructs, upcast to ViewModel. Both parts must
 * use the same class key for a lookup to succeed.
 */
package com.dorvitro.windflow.activities.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderHistoryViewModel_HiltModules {
  private OrderHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OrderHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(OrderHistoryViewModel.class)
    public abstract ViewModel binds(OrderHistoryViewModel vm);
  }
}
