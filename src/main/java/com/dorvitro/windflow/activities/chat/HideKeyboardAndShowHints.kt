/*
 * Hides the soft keyboard if it is showing, then turns on query hints and clears the caller's
 * pressed flag.
 */
package com.dorvitro.windflow.activities.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

//点击按钮后，让键盘消失，然后显示query hints。
suspend fun hideKeyboardAndShowHints(
    kc: SoftwareKeyboardController?,
    viewModel: ChatViewModel,
    keyboardHeight: MutableState<Dp>,
    isButtonPressed: MutableState<Boolean>,
) {
    delay(100)
    // A height of zero or less counts as the keyboard being closed.
    if (keyboardHeight.value <= 0.dp) {
        // 键盘已经隐藏，直接显示提示框
        viewModel.updateShowQueryHints(true)
    } else {
        // 键盘还在显示，隐藏键盘并等待
        kc?.hide()
        // If kc is null, the keyboard is not hidden but the 500 ms wait still runs.
        delay(500)
        viewModel.updateShowQueryHints(true)
    }
    // Cleared on both paths.
    isButtonPressed.value = false
}
