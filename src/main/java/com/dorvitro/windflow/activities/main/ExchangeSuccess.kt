/*
 * After a successful exchange, shows a toast, asks the view model to refresh user info with no-op
 * callbacks, then clears the hover card 1.2 seconds later.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorvitro.windflow.components.utils.toastCenter
import kotlinx.coroutines.delay

internal suspend fun ExchangeSuccess(
   context: Context,
   viewModel: MainViewModel,
   pageHoverCard: MutableState<String>
) {
   toastCenter(context, "兑换成功")
   viewModel.queryUserInfo({}, {})
   delay(1200)
   pageHoverCard.value = ""
}
