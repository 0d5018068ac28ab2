/*
 * Waits 100 ms, starts the lot activity, then sets the caller's pressed flag back to false.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.activities.lot.launchLotActivity
import kotlinx.coroutines.delay

internal suspend fun LaunchLotWithDelay(
   context: Context,
   isButtonPressed: MutableState<Boolean>
) {
   delay(100)
   launchLotActivity(context)
   // The flag is reset only after launchLotActivity returns, so it stays true for the whole delay.
   isButtonPressed.value = false
}
