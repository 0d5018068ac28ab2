/*
 * Registers CropImgViewModel with Hilt's view-model maps through two Dagger modules. BindsModule
 * contributes the view model as a ViewModel under its class key, and KeyModule adds that same
 * class key to the key set. Private constructors keep outside code from instantiating the holder
 * or either module; only their annotated methods take part.
 */
package com.dorvitro.windflow.activities.img;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CropImgViewModel_HiltModules {
  private CropImgViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CropImgViewModel.class)
    public abstract ViewModel binds(CropImgViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CropImgViewModel.class)
    public static boolean provide() {
      // The constant carries no information of its own; the contribution that matters is the
      // CropImgViewModel class key entering the key-set map.
      return true;
    }
  }
}
