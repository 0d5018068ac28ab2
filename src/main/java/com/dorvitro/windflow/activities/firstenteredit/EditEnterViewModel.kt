/*
 * Runs two network requests on viewModelScope with the IO dispatcher and reports each outcome
 * through suspend callbacks supplied by the caller, not through return values. updateUserInfo
 * sends four fields of the request through UserDataSource. On a Success result it stores the
 * returned data with AccountUtil.saveUser before calling success. queryLunarOnlyDate goes through
 * SystemDataSource and, on Success, publishes the returned string in selectedLunar before success
 * runs, so that callback can already read the new value. A Failure result and a thrown exception
 * both end in the fail callback.
 */
package com.dorvitro.windflow.activities.firstenteredit

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditEnterViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val systemDataSource: SystemDataSource,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds the last successful queryLunarOnlyDate result. It stays an empty string until the
     * first success. A failed or throwing request leaves the previous value in place.
     */
    private val _selectedLunar = MutableStateFlow("")
    val selectedLunar: StateFlow<String> = _selectedLunar.asStateFlow()

    fun updateUserInfo(uReq: UpdateUserInfoReq, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            // Both callbacks are invoked inside this IO context, so whatever they do runs on an IO
            // thread unless they switch context themselves.
            withContext(Dispatchers.IO) {
                try {
                    val response = userDataSource.updateUserInfo(uReq.nickname, uReq.gender, uReq.birthDate, uReq.birthAddress)
                    when (response) {
                        is Success -> {
                            Log.d("EditEnterViewModel", "update user info success")
                            AccountUtil.saveUser(response.data)
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e("EditEnterViewModel", "update user info fail")
                            fail.invoke()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("EditEnterViewModel", "update user info exception: $e")
                    fail.invoke()
                }
            }
        }
    }

    fun queryLunarOnlyDate(d: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val response = systemDataSource.queryLunarOnlyDate(d)
                    when(response) {
                        is Success -> {
                            Log.d("EditBirthDateViewModel", "Query Lunar only date success")
                            _selectedLunar.value = response.data
                            success.invoke()
                        }

                        is Failure -> {
                            Log.e("EditBirthDateViewModel", "Query Lunar only date fail")
                            fail.invoke()
                        }
                    }

                } catch (e: Exception) {
                    Log.e("EditBirthDateViewModel", "Query Lunar only date exception: $e")
                    fail.invoke()
                }
            }
        }
    }
}
