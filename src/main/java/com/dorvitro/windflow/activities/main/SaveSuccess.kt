/*
 * After a save, shows a toast, clears the hover card after 1.2 s, and if a target is pending,
 * opens that target's card 200 ms later.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.components.utils.toastCenter
import kotlinx.coroutines.delay

internal suspend fun SaveSuccess(
   context: Context,
   pageHoverCard: MutableState<String>,
   targetFunctionIndex: MutableIntState
) {
   toastCenter(context, "保存成功")
   delay(1200)
   pageHoverCard.value = ""
   // -1 means nothing is pending, so the card stays cleared.
   if(targetFunctionIndex.intValue == -1) { return }
   delay(200)
   // Only 0 and 1 set a card and reset the target to -1; any other value leaves the card cleared
   // and the target unchanged.
   if(targetFunctionIndex.intValue == 0) {
      pageHoverCard.value = "eastWindEnterCard"
      targetFunctionIndex.intValue = -1
   } else if(targetFunctionIndex.intValue == 1) {
      pageHoverCard.value = "northWindEnterCard"
      targetFunctionIndex.intValue = -1
   }
}
