/*
 * Declares Retrofit endpoints for app configuration, lunar mood and lunar date lookups, an OSS STS
 * token and feedback submission, each bound to a full URL from ApiUrl. Suspend methods run the
 * request when called and return the parsed body, while submitOpinion returns a Call that does
 * nothing until the caller executes or enqueues it.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.base.ApiUrl
import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.lunar.NetLunarMoodModel
import com.dorvitro.windflow.core.net.resp.system.NetAppConfigModel
import com.dorvitro.windflow.core.net.resp.system.NetOssStsTokenModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation; the images list is form-encoded as one repeated images field
 * per element, and getOssToken parses the body straight into its model instead of a BaseResponse.
 */
interface SystemApi {

    /**
     * 获取应用配置
     */
    @GET(ApiUrl.GET_APP_CONFIG)
    suspend fun getAppConfig(
        @Query("platform") platform: String,
        @Query("brand") brand: String,
    ): BaseResponse<NetAppConfigModel>

    /**
     * 查询农历心情
     */
    @GET(ApiUrl.QUERY_LUNAR_MOOD)
    suspend fun queryLunarMood(
        @Query("d") d: String
    ): BaseResponse<NetLunarMoodModel>

    /**
     * 查询农历日期
     */
    @GET(ApiUrl.QUERY_LUNAR_ONLY_DATE)
    suspend fun queryLunarOnlyDate(
        @Query("d") d: String
    ): BaseResponse<String>


    /**
     * oss sts 令牌
     */
    @GET(ApiUrl.GET_OSS_TOKEN)
    suspend fun getOssToken(): NetOssStsTokenModel




    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST(ApiUrl.SUBMIT_OPINION)
    fun submitOpinion(
        @Field("content") content: String,
        @Field("images") images: List<String>,
        @Field("contact") contact: String,
    ): Call<BaseResponse<String>>


}
