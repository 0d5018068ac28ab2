package com.dorvitro.windflow.activities.main

import android.util.Log
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.AccountUtil

internal suspend fun MainViewModel.performUpdateUserInfo(
    uReq: UpdateUserInfoReq,
    success: suspend () -> Unit,
    fail: suspend () -> Unit
) {
    try {
        val result = userDataSource.updateUserInfo(
            uReq.nickname,
            uReq.gender,
            uReq.birthDate,
            uReq.birthAddress
        )
        when (result) {
            is Success -> {
                Log.d("MainViewModel", "update user info success")
                // The user returned by the server replaces the saved one, not the fields from
                // uReq, so local state matches what the server stored.
                AccountUtil.saveUser(result.data)

                _user.value = result.data

                // 发送个人信息卡片编辑数据更新通知
                updatePersonInfoEditCardData.invoke(result.data.personInfoEditCardData)

                success()
            }

            is Failure -> {
                Log.e("MainViewModel", "update user info fail")
                fail()
            }
        }
    } catch (e: Exception) {
        // Exceptions from the request, saving or either callback are caught here and reported
        // through fail().
        Log.e("MainViewModel", "update user info exception: $e")
        fail()
    }
}
