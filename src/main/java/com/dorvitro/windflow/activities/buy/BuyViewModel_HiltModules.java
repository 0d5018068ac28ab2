/*
 * Declares two Dagger modules that register BuyViewModel with Hilt's view-model maps, each entry
 * keyed lazily by its class.
 */
package com.dorvitro.windflow.activities.buy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BuyViewModel_HiltModules {
  private BuyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected BuyViewModel into the ViewModel map, so a lookup by its class key returns
     * it typed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(BuyViewModel.class)
    public abstract ViewModel binds(BuyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a constant true under the same class key to the key-set map, which lists the class
     * without constructing it.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(BuyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
