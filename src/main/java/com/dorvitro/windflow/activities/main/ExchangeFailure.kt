/*
 * Passes a fixed failure message to toastCenter with the caller's context.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import com.dorvitro.windflow.components.utils.toastCenter

internal suspend fun ExchangeFailure(
   context: Context
) {
   toastCenter(context, "兑换失败")
}
