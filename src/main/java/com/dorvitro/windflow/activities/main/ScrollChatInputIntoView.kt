/*
 * Waits for the keyboard to settle, then scrolls down just far enough to lift the chat input above
 * it, and never scrolls back up.
 */
package com.dorvitro.windflow.activities.main

import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

suspend fun ScrollChatInputIntoView(
    scrollState: ScrollState,
    density: Density,
    screenHeight: Int,
    appTextBarHeight: Double,
    topPadding: Double,
    chatInputBoxHeight: Double,
    keyboardHeight: MutableState<Dp>,
    inputBoxY: MutableState<Float>
) {
    // The pause gives the keyboard height and measured box position time to update before they are
    // read.
    delay(500)
    val currentPosition  = scrollState.value
    // 屏幕高度减去标题栏高度、topPadding 和输入框高度，再减去键盘高度
    val chatInputBoxDefaultPosition = ((screenHeight - appTextBarHeight - topPadding - chatInputBoxHeight).toFloat().dp - keyboardHeight.value)
    // The dp position becomes pixels here, matching scrollState's pixel units.
    val leftPx = density.run {
        chatInputBoxDefaultPosition.toPx()
    }

    // 目标位置基于输入框当前的 Y 坐标，再额外加 24
    val targetPosition = inputBoxY.value - leftPx + 24

    Log.d("HomeChatInput", "currentPos $currentPosition keyboardHeight ${keyboardHeight.value} targetPos $targetPosition inputBoxY ${inputBoxY.value} leftPx $leftPx")
    // With inputBoxY 1500 and leftPx 1000, the target is 524: from 300 it scrolls to 524, but from
    // 600 it stays.
    if (currentPosition < targetPosition) {
        scrollState.animateScrollTo(targetPosition.toInt())
    }
}
