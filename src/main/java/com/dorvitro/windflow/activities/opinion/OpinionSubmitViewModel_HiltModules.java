/*
 * Registers OpinionSubmitViewModel with Hilt's view model map in two parts. KeyModule adds its
 * class key to the key set of view models that Hilt may create. BindsModule maps that same key to
 * the OpinionSubmitViewModel that Dagger can construct. Both parts must use the same class key for
 * the view model to be found.
 */
package com.dorvitro.windflow.activities.opinion;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OpinionSubmitViewModel_HiltModules {
  private OpinionSubmitViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OpinionSubmitViewModel.class)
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
    @LazyClassKey(OpinionSubmitViewModel.class)
    public abstract ViewModel binds(OpinionSubmitViewModel vm);
  }
}
