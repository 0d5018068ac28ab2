/*
 * Undoes what onSend set before the request: it clears both flags and zeroes the countdown, so the
 * send label turns active and accepts the next tap, then it shows a failure toast.
 */
package com.dorvitro.windflow.activities.login

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.components.utils.toastCenter

fun onCodeSendFailed(
    context: Context,
    isSendingCode: MutableState<Boolean>,
    isCountdownRunning: MutableState<Boolean>,
    codeSentButtonColdTime: MutableIntState,
) {
    isSendingCode.value = false
    isCountdownRunning.value = false
    codeSentButtonColdTime.intValue = 0
    toastCenter(context, "发送失败")
}
