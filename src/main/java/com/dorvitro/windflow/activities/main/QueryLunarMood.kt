package com.dorvitro.windflow.activities.main

import android.util.Log
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.SystemUtil

internal suspend fun MainViewModel.queryLunarMood(
    success: suspend () -> Unit,
    fail: suspend () -> Unit,
) {
    val tag = "MainViewModel"
    try {
        val response = systemDataSource.queryLunarMood()
        when (response) {
            is Success -> {
                Log.d(tag, "query lunar mood success")
                val lunarMood = response.data
                // Published before being saved, the reverse of the hint cards. On Failure or an
                // exception, _lunarMood keeps its previous value.
                _lunarMood.value = lunarMood
                SystemUtil.saveLunarMood(lunarMood)
                success.invoke()
            }
            is Failure -> {
                Log.e(tag, "query lunar mood fail")
                fail.invoke()
            }
        }
    } catch (e: Exception) {
        Log.e(tag, "query lunar mood exception: $e")
        fail.invoke()
    }
}
