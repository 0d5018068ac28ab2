/*
 * Serves as the DisposableEffect result that, when the effect is disposed, removes the given
 * observer from the owner's lifecycle.
 */
package com.dorvitro.windflow.activities.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
   private val lifecycleOwner: LifecycleOwner,
   private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
   override
   fun dispose() {
      lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
   }
}
