package com.dorvitro.windflow.activities.main

import android.util.Log
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.SystemUtil

/**
 * Any exception leads to fail, including one thrown by success itself, since it runs inside the
 * try.
 */
internal suspend fun MainViewModel.getChatQueryHintCards(
    success: suspend () -> Unit,
    fail: suspend () -> Unit,
) {
    val tag = "MainViewModel"
    try {
        val response = chatDataSource.getChatQueryHintCards()
        when (response) {
            is Success -> {
                Log.d(tag, "get chat query hint success")
                val hintCards = response.data
                // Saved before being published. On Failure or an exception, neither the saved
                // cards nor _chatQueryHintCards change, so earlier values remain.
                SystemUtil.saveChatQueryHintCards(hintCards)
                _chatQueryHintCards.value = hintCards
                success.invoke()
            }
            is Failure -> {
                Log.d(tag, "get chat query hint fail")
                fail.invoke()
            }
        }
    } catch(e: Exception) {
        Log.e(tag, "get chat query hint exception: $e")
        fail.invoke()
    }
}
