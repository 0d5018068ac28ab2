/*
 * Holds the state of an exchange-code screen: the current user and the number of times exchange
 * codes have been used, both exposed as read-only StateFlows. On creation it fetches the usage
 * count. Redeeming a code goes through the order data source and, on success, starts fresh fetches
 * of the user and the count. Each request runs in its own viewModelScope coroutine on the IO
 * dispatcher and reports back through the caller's suspend success or fail callbacks.
 */
package com.dorvitro.windflow.activities.exchangecode

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ExchangeCodeViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val orderDataSource: OrderDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Seeded from AccountUtil.user when the ViewModel is built and replaced only when
     * queryUserInfo succeeds.
     */
    private val _user = MutableStateFlow(AccountUtil.user)
    val user = _user.asStateFlow()

    /**
     * Stays 0 until a usage query succeeds, so observers see 0 both while loading and after a
     * failed first query.
     */
    private val _exchangeUsageCount = MutableStateFlow(0)
    val exchangeUsageCount = _exchangeUsageCount.asStateFlow()

    init {
        // Empty callbacks: the outcome is only visible through exchangeUsageCount.
        queryExchangeCodeUsage(success = {}, fail = {})
    }

    fun queryExchangeCodeUsage(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            // Callbacks are invoked inside this IO context, not on the main thread, so a caller
            // that touches views must switch dispatchers itself.
            withContext(Dispatchers.IO) {
                try {
                    when (val result = userDataSource.queryExchangeCodeUsage()) {
                        is Success -> {
                            Log.d("ExchangeCodeViewModel", "query exchange code usage success")
                            _exchangeUsageCount.value = result.data
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e("ExchangeCodeViewModel", "query exchange code usage fail")
                            fail.invoke()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ExchangeCodeViewModel", "query exchange code usage exception: $e")
                    fail.invoke()
                }
            }
        }
    }

    fun consumeExchangeCode(
        exchangeCode: String,
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // The code is passed as given, with no blank or format check here, along with
                    // the fixed second argument "AndroidApp".
                    when (val result = orderDataSource.consumeExchangeCode(exchangeCode, "AndroidApp")) {
                        is Success -> {
                            Log.d("ExchangeCodeViewModel", "consume exchange code success")
                            // Each of these two calls launches its own coroutine and returns at
                            // once, so success below runs before the refreshed user and count
                            // arrive; they show up later through the flows.
                            queryUserInfo(success = {}, fail = {})
                            queryExchangeCodeUsage(success = {}, fail = {})
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e("ExchangeCodeViewModel", "consume exchange code fail")
                            fail.invoke()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ExchangeCodeViewModel", "consume exchange code exception: $e")
                    fail.invoke()
                }
            }
        }
    }

    private fun queryUserInfo(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val result = userDataSource.queryUserInfo()) {
                        is Success -> {
                            Log.d("ExchangeCodeViewModel", "query user info success")
                            // Saved before emitting, so AccountUtil.user already holds the new
                            // data when collectors of user react.
                            AccountUtil.saveUser(result.data)
                            _user.value = result.data
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e("ExchangeCodeViewModel", "query user info fail")
                            fail.invoke()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ExchangeCodeViewModel", "query user info exception: $e")
                    fail.invoke()
                }
            }
        }
    }
}
