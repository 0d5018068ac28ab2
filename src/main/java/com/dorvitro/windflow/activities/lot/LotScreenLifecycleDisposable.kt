package com.dorvitro.windflow.activities.lot

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A class that is returned to the [DisposableEffect] of the lifecycle effects to remove
 * a [LifecycleObserver] from the [LifecycleOwner] when disposed.
 */
internal class LotScreenLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its key changes. After this the observer gets no
     * further events, so onResume and onPause stop firing.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
}
