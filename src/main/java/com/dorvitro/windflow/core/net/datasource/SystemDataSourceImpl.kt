/*
 * Runs each SystemApi request on the IO dispatcher and turns the response into a Result. A
 * response code of 200 becomes a success, with the payload converted to a model by a convertTo
 * helper or passed through as a string. Any other code becomes a ResponseServerError built from
 * the code and a message. Anything thrown along the way is logged and returned as a failure
 * instead of being propagated. The methods share only the injected api, so they can be called in
 * any order.
 */
package com.dorvitro.windflow.core.net.datasource

import android.os.Build
import android.util.Log
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.system.AppConfig
import com.dorvitro.windflow.core.model.system.OssStsToken
import com.dorvitro.windflow.core.net.api.SystemApi
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.lunar.convertToLunarMood
import com.dorvitro.windflow.core.net.resp.system.convertToAppConfig
import com.dorvitro.windflow.core.net.resp.system.convertToOssStsToken
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SystemDataSourceImpl @Inject constructor(
    private val api: SystemApi
) : SystemDataSource {

    /**
     * The platform string "android" is sent together with the device brand in lowercase; when
     * Build.BRAND is null, an empty string is sent instead.
     */
    override suspend fun getAppConfig(): Result<AppConfig> {
        try {
            val result = withContext(Dispatchers.IO) {
                api.getAppConfig(
                    "android",
                    Build.BRAND?.lowercase() ?: ""
                )
            }
            Log.d("Api", "Resp OK: $result")
            // Only code 200 counts as success; for example, a body with code 500 and msg "busy"
            // yields ResponseServerError(500, "busy").
            if (result.code == 200) {
                return Result.success(convertToAppConfig(result.data))
            } else {
                return Result.failure(ResponseServerError(result.code, result.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun getOssToken(): Result<OssStsToken> {
        try {
            val result = withContext(Dispatchers.IO) {
                api.getOssToken()
            }
            Log.d("Api", "Resp OK: $result")
            if (result.code == 200) {
                // Unlike the other methods, this passes the whole response to the converter rather
                // than its data field.
                return Result.success(convertToOssStsToken(result))
            } else {
                // The error message here is built from statusCode rather than msg, so a statusCode
                // of 403 produces the message "403".
                return Result.failure(ResponseServerError(result.code, "${result.statusCode}"))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun queryLunarMood(d: String): Result<LunarMood> {
        try {
            val result = withContext(Dispatchers.IO) {
                api.queryLunarMood(d)
            }
            Log.d("Api", "Resp OK: $result")
            if (result.code == 200) {
                return Result.success(convertToLunarMood(result.data))
            } else {
                return Result.failure(ResponseServerError(result.code, result.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun queryLunarOnlyDate(d: String): Result<String> {
        try {
            val result = withContext(Dispatchers.IO) {
                api.queryLunarOnlyDate(d)
            }
            Log.d("Api", "Resp OK: $result")
            if (result.code == 200) {
                // The data string is returned as is, with no conversion.
                return Result.success(result.data)
            } else {
                return Result.failure(ResponseServerError(result.code, result.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }

    override suspend fun submitOpinion(
        content: String,
        images: List<String>,
        contact: String
    ): Result<String> {
        try {
            val result = withContext(Dispatchers.IO) {
                // The call object is executed synchronously, which is why it runs inside the IO
                // context; anything it throws is caught below.
                api.submitOpinion(
                    content = content,
                    images = images,
                    contact = contact
                ).execute()
            }
            val resp = result.body()
            // A missing body becomes ResponseServerError(-1, "error") and returns without logging
            // the response.
            if (resp == null) {
                return Result.failure(ResponseServerError(-1, "error"))
            } else {
                Log.d("Api", "Resp OK: $resp")
                if (resp.code == 200) {
                    return Result.success(resp.data)
                } else {
                    return Result.failure(ResponseServerError(resp.code, resp.msg))
                }
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            return Result.failure(e)
        }
    }
}
