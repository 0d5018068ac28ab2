/*
 * Drives phone-number sign-in by asking the login data source to send a verification code, and
 * then by exchanging the phone number and code for a session. Both methods launch in
 * viewModelScope, move to the IO dispatcher, and report back only through the caller's suspend
 * callbacks. A Failure result and a thrown exception both end in the fail callback. The two calls
 * share no state, so the caller decides the order of sending a code and logging in.
 */
package com.dorvitro.windflow.activities.login

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.LoginDataSource
import com.dorvitro.windflow.utils.AccountUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel @Inject constructor(
    val loginDataSource: LoginDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Returns at once; the outcome arrives later as exactly one call to success or fail, unless
     * the work itself is cancelled.
     */
    fun sendCode(
        phoneNumber: String,
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Both callbacks run inside this block, so they execute on an IO thread, and any UI
            // work in them must switch back to the main thread itself.
            withContext(Dispatchers.IO) {
                try {
                    val result = loginDataSource.sendCode(phoneNumber)
                    when (result) {
                        is Success -> {
                            Log.d("LandingViewModel", "send code success")
                            success()
                        }

                        is Failure -> {
                            Log.e("LandingViewModel", "send code fail")
                            fail()
                        }
                    }
                } catch (exception: Exception) {
                    Log.e("LandingViewModel", "send code exception: $exception")
                    fail()
                }
            }
        }
    }

    /**
     * On success the account is saved locally before the caller is told, so the success callback
     * can read the stored token and user.
     */
    fun loginByPhoneAndCode(
        phoneNumber: String,
        code: String,
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val result = loginDataSource.loginByPhoneAndCode(phoneNumber, code)
                    when (result) {
                        is Success -> {
                            Log.d("LandingViewModel", "login success")
                            // The token is written first, then the user, and both are written
                            // before success runs.
                            AccountUtil.saveToken(result.data.token)
                            AccountUtil.saveUser(result.data.user)
                            success()
                        }

                        is Failure -> {
                            Log.e("LandingViewModel", "login fail")
                            fail()
                        }
                    }
                } catch (exception: Exception) {
                    Log.e("LandingViewModel", "login exception: $exception")
                    fail()
                }

            }
        }
    }

}
