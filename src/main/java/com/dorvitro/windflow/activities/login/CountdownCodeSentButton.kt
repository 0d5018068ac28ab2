/*
 * Counts codeSentButtonColdTime down by one each second for at most codeSentColdMaxSeconds ticks.
 * When it reaches zero it clamps the value to 0, clears isCountdownRunning and returns, so a start
 * of 60 ends after 60 seconds.
 */
package com.dorvitro.windflow.activities.login

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun countdownCodeSentButton(
    codeSentColdMaxSeconds: Int,
    codeSentButtonColdTime: MutableIntState,
    isCountdownRunning: MutableState<Boolean>,
) {
    repeat(codeSentColdMaxSeconds) {
        delay(1_000)
        if (codeSentButtonColdTime.intValue > 0) codeSentButtonColdTime.intValue--
        if (codeSentButtonColdTime.intValue <= 0) {
            codeSentButtonColdTime.intValue = 0
            isCountdownRunning.value = false
            return
        }
    }
}
