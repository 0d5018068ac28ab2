/*
 * After a 500 ms pause, shows a centered download-success toast, then clears the page hover-card
 * text.
 */
package com.dorvitro.windflow.activities.lotdetail

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.components.utils.toastCenter
import kotlinx.coroutines.delay

suspend fun downloadSuccessToast(
    context: Context,
    pageHoverCard: MutableState<String>
) {
    delay(500)
    toastCenter(context, "下载成功")
    pageHoverCard.value = ""
}
