package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.random.Random

fun guanyinLotThrow(
    holyThrowRate: Double,
    redrawFlag: MutableState<Boolean>,
    animationStatus: MutableState<String>,
    guanyinLotHintText: MutableState<String>,
    lotMoveAvailable: MutableState<Boolean>,
    showGuanyinLotSuccessAnimation: MutableState<Boolean>,
    guanyinLotSuccessCount: MutableIntState,
    showGuanyinLotFailAnimation: MutableState<Boolean>
) {
    // Moves stay locked until the success or fail animation has ended.
    lotMoveAvailable.value = false
    if (redrawFlag.value) {
        // 重新抽签 starts over from the entrance animation, whose end unlocks moves again.
        redrawFlag.value = false
        guanyinLotSuccessCount.intValue = 0
        guanyinLotHintText.value = "需连续掷出3次圣杯，此签才算是灵签"
        animationStatus.value = "init"
        return
    }
    // Each throw is a holy throw (圣杯) with this rate; three in a row are needed.
    if (Random.nextDouble() < holyThrowRate) {
        guanyinLotSuccessCount.intValue += 1
        showGuanyinLotSuccessAnimation.value = true
    } else {
        showGuanyinLotFailAnimation.value = true
    }
}
