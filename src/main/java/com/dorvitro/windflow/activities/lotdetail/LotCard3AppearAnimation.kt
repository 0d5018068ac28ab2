/*
 * Shows the third card, locks lot movement and switches off the move button's opacity trigger. It
 * has no delay, so nothing here unlocks movement again.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState

fun lotCard3AppearAnimation(
    taroLotCard3AppearAlphaAndScaleTrigger: MutableState<Boolean>,
    lotMoveAvailable: MutableState<Boolean>,
    lotMoveButtonOpacityTrigger: MutableState<Boolean>
) {
    taroLotCard3AppearAlphaAndScaleTrigger.value = true
    lotMoveAvailable.value = false
    lotMoveButtonOpacityTrigger.value = false
}
