/*
 * Suspending MainViewModel extension that only awaits the given success callback; exceptions from
 * it reach the caller.
 */
package com.dorvitro.windflow.activities.main

internal suspend fun MainViewModel.queryLunarMoodDone(
    success: suspend () -> Unit
) {
    success.invoke()
}
