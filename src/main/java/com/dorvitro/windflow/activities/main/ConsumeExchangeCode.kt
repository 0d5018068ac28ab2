package com.dorvitro.windflow.activities.main

import android.util.Log
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success

/**
 * Reports through callbacks rather than a return value. A Failure response and any thrown
 * exception both end in fail, so callers cannot tell them apart.
 */
internal suspend fun MainViewModel.consumeExchangeCode(
    exchangeCode: String,
    success: suspend () -> Unit,
    fail: suspend () -> Unit,
) {
    val tag = "MainViewModel"
    try {
        val response = orderDataSource.consumeExchangeCode(exchangeCode, "AndroidApp")
        when (response) {
            is Success -> {
                Log.d(tag, "consume exchange code success")
                success.invoke()
            }
            is Failure -> {
                Log.e(tag, "consume exchange code fail")
                fail.invoke()
            }
        }
    } catch(e: Exception) {
        Log.e(tag, "consume exchange code exception: $e")
        fail.invoke()
    }
}
