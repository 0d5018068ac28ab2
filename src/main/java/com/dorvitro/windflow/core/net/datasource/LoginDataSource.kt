/*
 * Declares phone login as two suspending calls, each returning a Result.
 */
package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.user.UserLoginData
import com.dorvitro.windflow.core.net.base.Result

interface LoginDataSource {
    suspend fun sendCode(phone: String): Result<String>
    suspend fun loginByPhoneAndCode(phone: String, code: String): Result<UserLoginData>
}
