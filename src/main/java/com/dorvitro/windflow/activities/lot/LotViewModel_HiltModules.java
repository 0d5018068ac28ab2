/*
 * Registers LotViewModel with Hilt's view-model maps through two Dagger modules. BindsModule
 * contributes the view model as a ViewModel under its class key, and KeyModule adds that same key
 * to the key set. Private constructors keep outside code from instantiating the holder or either
 * module; only their annotated methods take part.
 */
package com.dorvitro.windflow.activities.lot;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LotViewModel_HiltModules {
  private LotViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(LotViewModel.class)
    public abstract ViewModel binds(LotViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LotViewModel.class)
    public static boolean provide() {
      // The constant carries nothing; the effect is that the LotViewModel class key enters the
      // key-set map.
      return true;
    }
  }
}
