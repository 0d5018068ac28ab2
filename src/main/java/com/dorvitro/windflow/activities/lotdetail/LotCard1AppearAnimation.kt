/*
 * Starts the first card's appear animation and keeps lot movement locked until the appear and
 * stay-check durations together have elapsed.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun lotCard1AppearAnimation(
    lotCardAppearDuration: Int,
    lotCardStayGapCheckDuration: Int,
    taroLotCard1AppearAlphaAndScaleTrigger: MutableState<Boolean>,
    lotMoveAvailable: MutableState<Boolean>
) {
    taroLotCard1AppearAlphaAndScaleTrigger.value = true
    // The lock is set before the delay, so it holds for the whole wait.
    lotMoveAvailable.value = false

    delay((lotCardAppearDuration + lotCardStayGapCheckDuration).toLong())
    lotMoveAvailable.value = true
}
