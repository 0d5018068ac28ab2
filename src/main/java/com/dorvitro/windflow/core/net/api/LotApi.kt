/*
 * Declares the lot endpoints. Adding a record is a form-encoded POST that returns a Call, which
 * the caller must run. Paged and detail queries are suspend functions that throw on a non-2xx
 * reply. Both queries return NetLotRecordModel inside BaseResponse, and the paged form nests it in
 * PageResponse.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.PageResponse
import com.dorvitro.windflow.core.net.resp.lot.NetLotRecordModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LotApi {

    /**
     * Nothing is sent until the returned Call is executed or enqueued, and a Call can be run only
     * once.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/windflow/lot/addLotRecord")
    fun addLotRecord(
        @Field("lot_subject") lotSubject: String,
        @Field("lot_category") lotCategory: String
    ): Call<BaseResponse<NetLotRecordModel>>

    /**
     * Unlike the chat query, every parameter here is non-null, so keyword and both dates always
     * appear in the URL.
     */
    @GET("https://api.service.example/windflow/lot/queryLotRecordByPage")
    suspend fun queryLotRecordByPage(
        @Query("keyword") keyword: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<PageResponse<NetLotRecordModel>>

    @GET("https://api.service.example/windflow/lot/queryLotRecordDetailInfo")
    suspend fun queryLotRecordDetailInfo(
        @Query("id") id: String
    ): BaseResponse<NetLotRecordModel>

}
