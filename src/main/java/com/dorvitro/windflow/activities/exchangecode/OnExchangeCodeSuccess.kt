/*
 * Shows a centered success toast, then empties the given text state, so any field bound to it
 * clears.
 */
package com.dorvitro.windflow.activities.exchangecode

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.components.utils.toastCenter

suspend fun onExchangeCodeSuccess(context: Context, exchangeCodeInput: MutableState<String>){
    toastCenter(context,"获取成功")
    exchangeCodeInput.value = ""
}
