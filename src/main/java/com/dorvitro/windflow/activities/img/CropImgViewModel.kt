/*
 * Holds no state; CropScreen obtains it through viewModel() but uses nothing from it.
 */
package com.dorvitro.windflow.activities.img

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CropImgViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {
}
