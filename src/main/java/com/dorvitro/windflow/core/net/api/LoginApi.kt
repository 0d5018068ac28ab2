/*
 * Declares the phone login endpoints as form-encoded POSTs. They return Call instead of
 * suspending, so nothing is sent until the caller runs execute or enqueue. Each Call can be run
 * only once. The reply comes back wrapped in BaseResponse.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.user.NetUserLoginDataModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("https://api.service.example/windflow/user/sendCode")
    fun sendCode(@Field("phone") phone: String): Call<BaseResponse<String>>

    /**
     * 通过手机和验证码登录
     */
    @FormUrlEncoded
    @POST("https://api.service.example/windflow/user/loginByPhoneAndCode")
    fun loginByPhoneAndCode(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Call<BaseResponse<NetUserLoginDataModel>>

}
