/*
 * Mirrors the first card's flow for the second card: trigger its appear animation, then lock
 * movement for the summed durations.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun lotCard2AppearAnimation(
    lotCardAppearDuration: Int,
    lotCardStayGapCheckDuration: Int,
    taroLotCard2AppearAlphaAndScaleTrigger: MutableState<Boolean>,
    lotMoveAvailable: MutableState<Boolean>
) {
    taroLotCard2AppearAlphaAndScaleTrigger.value = true
    lotMoveAvailable.value = false

    // For example, 400 plus 300 keeps movement locked for 700 ms.
    delay((lotCardAppearDuration + lotCardStayGapCheckDuration).toLong())
    lotMoveAvailable.value = true
}
