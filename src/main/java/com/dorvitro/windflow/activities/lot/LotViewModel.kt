/*
 * Keeps the current user as a StateFlow, starting from AccountUtil.user, and refreshes it from
 * UserDataSource when asked. queryUserInfo runs the fetch on Dispatchers.IO inside viewModelScope.
 * A Success result is written to AccountUtil and then to the flow before success() is called. A
 * Failure result, or any Exception thrown during the call, logs an error and calls fail() instead.
 */
package com.dorvitro.windflow.activities.lot

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LotViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The flow starts from whatever AccountUtil.user holds when the view model is built, so
     * collectors get a value before any query finishes.
     */
    private val _user: MutableStateFlow<User> = MutableStateFlow(AccountUtil.user)
    val user: StateFlow<User> = _user

    /**
     * Both callbacks run on Dispatchers.IO, not the main thread. If viewModelScope is cancelled
     * first, neither callback runs.
     */
    fun queryUserInfo(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val result = userDataSource.queryUserInfo()) {
                        is Success -> {
                            Log.d("LotViewModel", "query user info success")
                            // AccountUtil is updated before the flow, so code that reacts to the
                            // flow change and reads AccountUtil.user sees the new user.
                            AccountUtil.saveUser(result.data)
                            _user.value = result.data

                            success()
                        }
                        is Failure -> {
                            Log.e("LotViewModel", "query user info fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LotViewModel", "query user info exception: $e")
                    fail()
                }
            }
        }
    }

}
