/*
 * Registers RecordHistoryViewModel with Hilt's view model lookup in two parts. BindsModule maps
 * the view model's class key to the injectable instance, and KeyModule adds the same class key to
 * the key set with the value true. Hilt matches the two entries by that class key.
 */
package com.dorvitro.windflow.activities.record;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module used by Hilt to bind the ViewModel {@link RecordHistoryViewModel}.
 */
public final class RecordHistoryViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being instantiated; only its nested modules are
   * used.
   */
  private RecordHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RecordHistoryViewModel.class)
    public abstract ViewModel binds(RecordHistoryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RecordHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
