/*
 * After the initial leave delay, chooses the next animation stage by lot category.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun lotAnimationStart(
    initLeaveDuration: Int,
    parameter: LotDetailActivityParameter,
    animationStatus: MutableState<String>,
    lotMoveAvailable: MutableState<Boolean>
) {
    delay(initLeaveDuration.toLong())

    // Only the exact string "Guanyin" takes this branch. Movement unlocks here at once, while
    // other categories go on to the card-appear stage.
    if (parameter.lotCategory == "Guanyin") {
        animationStatus.value = "guanyinSuccessMove"
        lotMoveAvailable.value = true
    } else {
        animationStatus.value = "lotCardAppear"
    }
}
