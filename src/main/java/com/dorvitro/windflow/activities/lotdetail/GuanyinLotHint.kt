/*
 * Sequences the hint that follows a Guanyin lot. It waits for the lot to disappear and sets the
 * hint text. After a further gap it unlocks lot movement and turns off both success-animation
 * flags.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun guanyinLotHint(
    guanyinLotDisappearDuration: Int,
    lotCardStayGapCheckDuration: Int,
    guanyinLotHintText: MutableState<String>,
    lotMoveAvailable: MutableState<Boolean>,
    showGuanyinLotSuccessAnimation: MutableState<Boolean>,
    guanyinLotAnimationOpacityTrigger: MutableState<Boolean>
) {
    delay(guanyinLotDisappearDuration.toLong())
    guanyinLotHintText.value = "需连续掷出3次圣杯，此签才算是灵签"
    // Movement unlocks only after both delays. For example, 300 and 200 mean unlocking 500 ms
    // after the call.
    delay(lotCardStayGapCheckDuration.toLong())
    lotMoveAvailable.value = true
    showGuanyinLotSuccessAnimation.value = false
    guanyinLotAnimationOpacityTrigger.value = false
}
