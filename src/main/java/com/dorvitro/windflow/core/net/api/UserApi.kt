/*
 * Declares Retrofit endpoints for reading and updating user info and the avatar, querying
 * exchange-code usage and deleting the account. The two queries are suspend calls that return
 * parsed bodies, while the three writes return Calls that send nothing until executed or enqueued.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.base.ApiUrl
import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.user.NetExchangeCodeUsageModel
import com.dorvitro.windflow.core.net.resp.user.NetUserModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Nullable form fields such as nickname, birth data or avatar are left out of the request when
 * null, so passing null means that value is not sent; gender is always sent.
 */
interface UserApi {


    /**
     * 查询用户信息
     */
    @GET(ApiUrl.QUERY_USER_INFO)
    suspend fun queryUserInfo(
    ): BaseResponse<NetUserModel>

    /**
     * 更新信息
     */
    @FormUrlEncoded
    @POST(ApiUrl.UPDATE_USER_INFO)
    fun updateUserInfo(
        @Field("nickname") nickname: String?,
        @Field("gender") gender: Int,
        @Field("birth_date") birthDate: String?,
        @Field("birth_address") birthAddress: String?,
    ): Call<BaseResponse<NetUserModel>>

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST(ApiUrl.UPDATE_AVATAR)
    fun updateAvatar(
        @Field("avatar") avatar: String?,
    ): Call<BaseResponse<String>>

    /**
     * 查询兑换码使用情况
     */
    @GET(ApiUrl.QUERY_EXCHANGE_CODE_USAGE)
    suspend fun queryExchangeCodeUsage(
    ): BaseResponse<NetExchangeCodeUsageModel>

    /**
     * 注销账号
     */
    @POST(ApiUrl.DELETE_ACCOUNT)
    fun deleteAccount(
    ): Call<BaseResponse<String>>


}
