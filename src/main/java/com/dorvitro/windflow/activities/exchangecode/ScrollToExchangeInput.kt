/*
 * Scrolls a column forward so a box 246.15 units tall ends above the keyboard, reading sizes from
 * state holders after a pause.
 */
package com.dorvitro.windflow.activities.exchangecode

import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.delay

suspend fun scrollToExchangeInput(scrollState:ScrollState, density: Density, sh:Int, appTextBarHeight: Double, topPadding: Double, rpx: Double, keyboardHeight: MutableState<Dp> , exchangeInputBoxY: MutableState<Float>){
    // Waits 250 ms first, so the keyboard height and box position are read as they stand after
    // that pause.
    delay(250)
    val currentPos = scrollState.value

    // 获取键盘顶部距离屏幕顶部的高度
    val keyboardTopPx = with(density) {
        val screenHeightPx = sh
        (Dp((screenHeightPx - appTextBarHeight - topPadding - rpx * 246.15).toFloat()) - keyboardHeight.value).toPx()
    }

    // 计算输入框位置与键盘顶部的差值（px）
    val codeInputBottomDp = exchangeInputBoxY.value - keyboardTopPx


    // 计算最终滚动目标
    val targetPos = codeInputBottomDp + 24 // 24px 缓冲

    Log.d("ExchangeCodeInput", "currentPos " + currentPos + " keyboardHeight " + keyboardHeight.value + " targetPos " + targetPos + " exchangeInputBoxY " + exchangeInputBoxY.value + " leftPx " + keyboardTopPx)

    // 当前滚动位置未到目标位置时滚动
    if (currentPos < targetPos) {
        scrollState.animateScrollTo(targetPos.toInt())
    }
}
