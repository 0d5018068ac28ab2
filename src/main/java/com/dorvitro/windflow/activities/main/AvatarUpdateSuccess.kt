/*
 * Passes a fixed success message to toastCenter with the given context.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import com.dorvitro.windflow.components.utils.toastCenter

internal suspend fun AvatarUpdateSuccess(
   context: Context,
) {
   toastCenter(context, "更新成功")
}
