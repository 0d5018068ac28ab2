/*
 * Shows a centered failure toast and changes no other state.
 */
package com.dorvitro.windflow.activities.exchangecode

import android.content.Context
import com.dorvitro.windflow.components.utils.toastCenter

suspend fun onExchangeCodeFailure(context: Context){
    toastCenter(context,"获取失败")
}
