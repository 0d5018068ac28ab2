/*
 * Cleanup for a Compose disposable effect: on leaving composition it removes the observer from the
 * owner's lifecycle, so no events reach it afterward.
 */
package com.dorvitro.windflow.activities.buy

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class BuyScreenOnDispose(
        private val lifecycleOwner: LifecycleOwner,
        private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
        override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
}
