/*
 * Passes a fixed failure message to toastCenter with the context.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import com.dorvitro.windflow.components.utils.toastCenter

internal suspend fun SaveFailure(
   context: Context
) {
   toastCenter(context, "保存失败")
}
