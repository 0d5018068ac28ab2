/*
 * Declares the chat endpoints as Retrofit suspend calls: paged and single-record chat history
 * under the windflow path, and hint cards and query hints under the pyservice path on the same
 * host. A suspend call returns the parsed body on success and throws for a non-2xx reply, so
 * callers must catch errors. Request and reply models are parsed by the shared JSON converter.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.PageResponse
import com.dorvitro.windflow.core.net.resp.chat.NetChatQueryHintCardModel
import com.dorvitro.windflow.core.net.resp.chat.NetChatRecordModel
import com.dorvitro.windflow.core.net.resp.chat.NetGetChatQueryHintsRespModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatApi {

    @GET("https://api.service.example/windflow/chat/queryChatRecordByPage")
    suspend fun queryChatRecordByPage(
        @Query("keyword") keyword: String?,
        @Query("chat_mode") chatMode: String?,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<PageResponse<NetChatRecordModel>>

    @GET("https://api.service.example/windflow/chat/queryChatRecordDetailInfo")
    suspend fun queryChatRecordDetailInfo(
        @Query("id") id: String,
        @Query("session_id") sessionId: String
    ): BaseResponse<NetChatRecordModel>

    @GET("https://api.service.example/pyservice/getChatQueryHintCards")
    suspend fun getChatQueryHintCards(): BaseResponse<List<NetChatQueryHintCardModel>>

    /**
     * The request object goes out as the JSON body through the shared converter.
     */
    @POST("https://api.service.example/pyservice/getChatQueryHints")
    suspend fun getChatQueryHints(
        @Body request: GetChatQueryHintsRequest
    ): BaseResponse<NetGetChatQueryHintsRespModel>
}
