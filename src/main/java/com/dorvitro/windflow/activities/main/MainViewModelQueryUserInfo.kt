package com.dorvitro.windflow.activities.main

import android.util.Log

import com.dorvitro.windflow.activities.login.launchLoginActivity
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.AccountUtil

import kotlinx.coroutines.delay

/**
 * 查询用户信息（带回调）；查询失败时退出登录并跳转登录页。
 */
internal suspend fun MainViewModel.queryUserInfoWithCallbacks(success: suspend () -> Unit, fail: suspend () -> Unit) {
    try {
        when (val result = userDataSource.queryUserInfo()) {
            is Success -> {
                Log.d("MainViewModel", "query user info success")
                AccountUtil.saveUser(result.data)
                _user.value = result.data
                updatePersonInfoEditCardData(result.data.personInfoEditCardData)
                success.invoke()
            }

            is Failure -> {
                Log.e("MainViewModel", "query user info fail")
                // fail runs before the logout and the 500 ms wait before opening login.
                fail.invoke()
                AccountUtil.accountLogout()
                delay(500L)
                context.launchLoginActivity()
            }
        }
    } catch (e: Exception) {
        // An exception, including one thrown while saving the user or inside success, only calls
        // fail; unlike a Failure result, it does not log out.
        Log.e("MainViewModel", "query user info exception: $e")
        fail.invoke()
    }
}
