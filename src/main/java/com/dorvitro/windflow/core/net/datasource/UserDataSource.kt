/*
 * Declares suspend operations on the current user's account, each reporting its outcome through
 * Result; profile queries and updates yield a User, and the other operations yield a string or an
 * integer.
 */
package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.base.Result

interface UserDataSource {
    suspend fun queryUserInfo(): Result<User>
    suspend fun updateUserInfo(
        nickname: String,
        gender: Int,
        birthDate: String,
        birthAddress: String
    ): Result<User>
    suspend fun updateAvatar(avatar: String): Result<String>
    suspend fun queryExchangeCodeUsage(): Result<Int>
    suspend fun deleteAccount(): Result<String>
}
