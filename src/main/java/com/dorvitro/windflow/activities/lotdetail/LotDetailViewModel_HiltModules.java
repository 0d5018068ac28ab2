/*
 * Registers LotDetailViewModel with Hilt's view model map in two parts. KeyModule adds its class
 * key to the key set of view models that Hilt may supply. BindsModule maps the same class key to
 * the LotDetailViewModel that Dagger can build, exposed as a plain ViewModel.
 */
package com.dorvitro.windflow.activities.lotdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LotDetailViewModel_HiltModules {
  private LotDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LotDetailViewModel.class)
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
    @LazyClassKey(LotDetailViewModel.class)
    public abstract ViewModel binds(LotDetailViewModel vm);
  }
}
