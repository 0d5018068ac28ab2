/*
 * Declares the order endpoints. Creating an order and redeeming an exchange code are form-encoded
 * POSTs that return a Call, so they run only when the caller executes or enqueues them. The order
 * list is a suspend call that throws on a non-2xx reply. Each form field is sent as a string
 * value.
 */
package com.dorvitro.windflow.core.net.api

import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.PageResponse
import com.dorvitro.windflow.core.net.resp.order.NetOrderModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {

    /**
     * The three fields go in the form body under their snake_case names, and the reply carries the
     * created order as a NetOrderModel.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/windflow/order/createOrder")
    fun createOrder(
        @Field("product_purchase_item") productPurchaseItem: String,
        @Field("pay_channel") payChannel: String,
        @Field("pay_context") payContext: String
    ): Call<BaseResponse<NetOrderModel>>

    /**
     * Only paging parameters are sent, so the list has no filter.
     */
    @GET("https://api.service.example/windflow/order/queryOrderByPage")
    suspend fun queryOrderByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): BaseResponse<PageResponse<NetOrderModel>>

    /**
     * The reply body is a BaseResponse holding a plain string rather than a model.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/windflow/order/consumeExchangeCode")
    fun consumeExchangeCode(
        @Field("exchange_code") exchangeCode: String,
        @Field("consume_channel") consumeChannel: String
    ): Call<BaseResponse<String>>

}
