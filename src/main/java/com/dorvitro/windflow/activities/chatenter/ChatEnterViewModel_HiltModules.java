/*
 * Declares two Dagger modules that register ChatEnterViewModel with Hilt's view-model maps, each
 * entry keyed lazily by its class.
 */
package com.dorvitro.windflow.activities.chatenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatEnterViewModel_HiltModules {
  private ChatEnterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected ChatEnterViewModel into the ViewModel map, so a lookup by its class key
     * returns it typed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChatEnterViewModel.class)
    public abstract ViewModel binds(ChatEnterViewModel vm);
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
    @LazyClassKey(ChatEnterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
