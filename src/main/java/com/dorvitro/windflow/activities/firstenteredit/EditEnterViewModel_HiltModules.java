/*
 * Registers EditEnterViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule puts the view model into the map under its class key, and KeyModule adds that same
 * class key to the key set, so both keys must stay in step.
 */
package com.dorvitro.windflow.activities.firstenteredit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditEnterViewModel_HiltModules {
  private EditEnterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(EditEnterViewModel.class)
    public abstract ViewModel binds(EditEnterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(EditEnterViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the true value is a marker.
      return true;
    }
  }
}
