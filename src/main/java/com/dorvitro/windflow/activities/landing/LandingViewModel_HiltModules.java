/*
 * Registers LandingViewModel with Hilt's view-model maps through two Dagger modules. BindsModule
 * contributes the view model as a ViewModel under its class key, and KeyModule adds that same
 * class key to the key set. Private constructors keep outside code from instantiating the holder
 * or either module; only their annotated methods take part.
 */
package com.dorvitro.windflow.activities.landing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LandingViewModel_HiltModules {
  private LandingViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(LandingViewModel.class)
    public abstract ViewModel binds(LandingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LandingViewModel.class)
    public static boolean provide() {
      // The constant carries no information; what counts is that the LandingViewModel class key
      // enters the key-set map.
      return true;
    }
  }
}
