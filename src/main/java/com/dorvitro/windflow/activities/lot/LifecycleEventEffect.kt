/*
 * Runs suspend callbacks on a LifecycleOwner's resume and pause events from composition: the
 * effect registers an observer that launches each callback on a main-thread scope, and on disposal
 * removes the observer through LotScreenLifecycleDisposable, then cancels the scope.
 */
package com.dorvitro.windflow.activities.lot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A helper function that runs [onResume] and [onPause] on the matching Lifecycle events
 * of the [LifecycleOwner] and removes the [LifecycleEventObserver] when the effect
 * leaves the composition.
 */
@Composable
internal fun lifecycleEventEffect(
    lifecycleOwner: LifecycleOwner,
    onResume: suspend () -> Unit = {},
    onPause: suspend () -> Unit = noOpLifecycleAction,
) {
    // Keyed on lifecycleOwner, so a new owner disposes the old observer and scope before fresh
    // ones are registered.
    DisposableEffect(lifecycleOwner) {
        val scope = CoroutineScope(Dispatchers.Main)
        val observer = LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> scope.launch {
                    onResume()
                }

                Lifecycle.Event.ON_PAUSE -> scope.launch {
                    onPause()
                }

                else -> {}
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        val disposable = LotScreenLifecycleDisposable(lifecycleOwner, observer)
        onDispose {
            disposable.dispose()
            // Cancelling after the observer is removed stops callbacks that are still suspended
            // once the effect leaves composition.
            scope.cancel()
        }
    }
}
