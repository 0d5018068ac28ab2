/*
 * Wraps the two login API calls so that each returns a Result instead of throwing. Each method
 * runs the call's blocking execute() on the IO dispatcher and then reads the response envelope. A
 * code of 200 becomes success, any other code becomes ResponseServerError with the server's code
 * and message, and a missing body becomes ResponseServerError(-1, "error"). Anything thrown inside
 * the try is logged and returned as a failure.
 */
package com.dorvitro.windflow.core.net.datasource

import android.util.Log
import com.dorvitro.windflow.core.model.user.UserLoginData
import com.dorvitro.windflow.core.net.api.LoginApi
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.user.convertToUserLoginData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginDataSourceImpl @Inject constructor(
    private val api: LoginApi,
) : LoginDataSource {
    override suspend fun sendCode(phone: String): Result<String> = try {
        // execute() blocks, so it runs on Dispatchers.IO and does not hold the caller's thread.
        withContext(Dispatchers.IO) { api.sendCode(phone).execute() }.let {
            it.body()?.let { response ->
                Log.d("Api", "Resp OK: $response")
                // A body alone is not enough; the envelope code decides, so for example code 401
                // gives failure(ResponseServerError(401, msg)).
                if (response.code == 200) {
                    Result.success(response.data)
                } else {
                    Result.failure(ResponseServerError(response.code, response.msg))
                }
            }
                ?: Result.failure(ResponseServerError(-1, "error"))

        }
    } catch (throwable: Throwable) {
        // The caller gets the caught throwable unchanged inside Result.failure.
        Log.d("Api", "Resp Error", throwable)
        Result.failure(throwable)
    }

    override suspend fun loginByPhoneAndCode(phone: String, code: String): Result<UserLoginData> = try {
        withContext(Dispatchers.IO) { api.loginByPhoneAndCode(phone, code).execute() }.let {
            it.body()?.let { response ->
                Log.d("Api", "Resp OK: $response")
                if (response.code == 200) {
                    // This follows the same path as sendCode, but the payload first goes through
                    // convertToUserLoginData, and anything that call throws is caught below.
                    Result.success(convertToUserLoginData(response.data))
                } else {
                    Result.failure(ResponseServerError(response.code, response.msg))
                }
            }
                ?: Result.failure(ResponseServerError(-1, "error"))

        }
    } catch (throwable: Throwable) {
        Log.d("Api", "Resp Error", throwable)
        Result.failure(throwable)
    }


}
