/*
 * Shows the failed-throw hint after guanyinLotDisappearDuration ms and sets redrawFlag, so the
 * next guanyinLotThrow call restarts the lot instead of throwing. After a further
 * lotCardStayGapCheckDuration ms it unlocks moves and hides the fail animation.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun guanyinLotFailHint(
    guanyinLotDisappearDuration: Int,
    lotCardStayGapCheckDuration: Int,
    guanyinLotHintText: MutableState<String>,
    redrawFlag: MutableState<Boolean>,
    lotMoveAvailable: MutableState<Boolean>,
    animationStatus: MutableState<String>,
    showGuanyinLotFailAnimation: MutableState<Boolean>,
    guanyinLotAnimationOpacityTrigger: MutableState<Boolean>
) {
    // Same timing as guanyinLotHint, but the button turns into 重新抽签.
    delay(guanyinLotDisappearDuration.toLong())
    guanyinLotHintText.value = "未能连续掷出3次圣杯，请重新抽签"
    redrawFlag.value = true
    delay(lotCardStayGapCheckDuration.toLong())
    // Moves stay locked from guanyinLotThrow until this point.
    lotMoveAvailable.value = true
    showGuanyinLotFailAnimation.value = false
    guanyinLotAnimationOpacityTrigger.value = false
}
