/*
 * Wraps the user-related API calls (profile read and update, avatar change, account deletion,
 * exchange-code usage) into Result values so that callers never see exceptions. Each method runs
 * its request on Dispatchers.IO. A response code of 200 becomes success, and any other code
 * becomes a ResponseServerError carrying the server's code and message. Some calls return the
 * response body directly, while others run a blocking execute() and read body(), where a null body
 * becomes a failure with code -1. Anything thrown by the request or the mapping is logged under
 * the "Api" tag and returned as a failure.
 */
package com.dorvitro.windflow.core.net.datasource

import android.util.Log
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.api.UserApi
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.user.convertToUser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The only state is the injected api, so one instance can serve concurrent calls without shared
 * mutable data.
 */
class UserDataSourceImpl @Inject constructor(
    private val api: UserApi,
) : UserDataSource {

    /**
     * The API function hands back the parsed response itself, so unlike the execute() based
     * methods there is no null body to check.
     */
    override suspend fun queryUserInfo(): Result<User> {
        try {
            // Keeping the request inside withContext stops network I/O from running on the
            // caller's dispatcher, which may be the main thread.
            val response = withContext(Dispatchers.IO) {
                api.queryUserInfo()
            }

        try {
            Log.d("Api", "Resp OK: $response")
            // Only code 200 counts as success. For example, code 401 with msg "expired" returns
            // Result.failure(ResponseServerError(401, "expired")).
            if(response.code == 200) {
                return Result.success(
                    convertToUser(response.data)
                )
            } else {
                return Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    /**
     * Sends the four profile fields and returns the user rebuilt from the response data, so
     * callers get the server's copy rather than the values they sent.
     */
    override suspend fun updateUserInfo(
        nickname: String,
        gender: Int,
        birthDate: String,
        birthAddress: String
    ): Result<User> {
        try {
            val resp = withContext(Dispatchers.IO) {
                // execute() blocks the current thread until the response arrives, which is why it
                // must stay inside the IO context.
                api.updateUserInfo(
                    nickname = nickname,
                    gender = gender,
                    birthDate = birthDate,
                    birthAddress = birthAddress
                ).execute()
            }

            try {
                val response = resp.body()
                // A missing body is reported as code -1 with message "error", because there is no
                // server code or message to pass on.
                if (response == null) {
                    return Result.failure(ResponseServerError(-1, "error"))
                }
                Log.d("Api", "Resp OK: $response")
                if(response.code == 200) {
                    return Result.success(
                        convertToUser(response.data)
                    )
                } else {
                    return Result.failure(ResponseServerError(response.code, response.msg))
                }
            } catch (e: Throwable) {
                Log.d("Api", "Resp Error", e)
                return Result.failure(e)
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun updateAvatar(avatar: String): Result<String> {
        try {
            val resp = withContext(Dispatchers.IO) {
                api.updateAvatar(avatar = avatar).execute()
            }

            try {
                val response = resp.body()
                if (response == null) {
                    return Result.failure(ResponseServerError(-1, "error"))
                }
                Log.d("Api", "Resp OK: $response")
                if(response.code == 200) {
                    // The returned data string is handed to the caller unchanged.
                    return Result.success(
                        response.data
                    )
                } else {
                    return Result.failure(ResponseServerError(response.code, response.msg))
                }
            } catch (e: Throwable) {
                Log.d("Api", "Resp Error", e)
                return Result.failure(e)
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    /**
     * Uses the same body and code handling as updateAvatar, returning the data string on code 200.
     */
    override suspend fun deleteAccount(): Result<String> {
        try {
            val resp = withContext(Dispatchers.IO) {
                api.deleteAccount().execute()
            }

            try {
                val response = resp.body()
                if (response == null) {
                    return Result.failure(ResponseServerError(-1, "error"))
                }
                Log.d("Api", "Resp OK: $response")
                if(response.code == 200) {
                    return Result.success(
                        response.data
                    )
                } else {
                    return Result.failure(ResponseServerError(response.code, response.msg))
                }
            } catch (e: Throwable) {
                Log.d("Api", "Resp Error", e)
                return Result.failure(e)
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun queryExchangeCodeUsage(): Result<Int> {
        try {
            val response = withContext(Dispatchers.IO) {
                api.queryExchangeCodeUsage()
            }
            try {
                Log.d("Api", "Resp OK: $response")
                if(response.code == 200) {
                    // Only the usageCount field of the response data is returned, as an Int.
                    return Result.success(response.data.usageCount)
                } else {
                    return Result.failure(ResponseServerError(response.code, response.msg))
                }
            } catch (e: Throwable) {
                Log.d("Api", "Resp Error", e)
                return Result.failure(e)
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }
}
