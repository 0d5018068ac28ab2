/*
 * Handles a successful send by focusing the code field, clearing the sending flag and showing a
 * success toast, all synchronously. It then launches countdownCodeSentButton in the given scope,
 * which owns the countdown's lifetime. isCountdownRunning stays true until that countdown
 * finishes.
 */
package com.dorvitro.windflow.activities.login

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.dorvitro.windflow.components.utils.toastCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun onCodeSent(
    codeFocus: FocusRequester,
    context: Context,
    coroutineScope: CoroutineScope,
    isSendingCode: MutableState<Boolean>,
    codeSentColdMaxSeconds: Int,
    codeSentButtonColdTime: MutableIntState,
    isCountdownRunning: MutableState<Boolean>,
) {
    codeFocus.requestFocus()
    isSendingCode.value = false
    // 对用户提示成功
    toastCenter(context, "发送成功")
    // 开始计时
    coroutineScope.launch {
        countdownCodeSentButton(
            codeSentColdMaxSeconds,
            codeSentButtonColdTime,
            isCountdownRunning
        )
    }
}
