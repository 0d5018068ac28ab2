package com.dorvitro.windflow.activities.lot

/**
 * A no-op default lets callers that only need onResume omit onPause.
 */
internal val lotScreenLifecycleObserverLambda2: suspend () -> Unit = {

}
