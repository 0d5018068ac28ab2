/*
 * Exposes the order endpoints of OrderApi as suspend functions that return Result values instead
 * of throwing. Each method runs the network call on Dispatchers.IO, then reads the reply envelope
 * back on the caller's context. A code of 200 becomes a success with the converted data, and any
 * other code becomes a ResponseServerError carrying the server's code and message. Each method
 * uses two try blocks, one around the transport call and one around reading and converting the
 * reply, and both log the throwable and return it as a failure.
 */
package com.dorvitro.windflow.core.net.datasource

import android.util.Log

import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.net.api.OrderApi
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.BaseResponse
import com.dorvitro.windflow.core.net.resp.PageResponse
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.order.NetOrderModel
import com.dorvitro.windflow.core.net.resp.order.convertToOrder

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class OrderDataSourceImpl @Inject constructor(
    private val api: OrderApi
) : OrderDataSource {
    override suspend fun createOrder(
        productPurchaseItem: String,
        payChannel: String,
        payContext: String
    ): Result<Order> {
        // Declared outside the try so the second block can read it; it is bound only when the IO
        // call returns, because the catch returns early.
        val resp: Response<BaseResponse<NetOrderModel>>
        try {
            resp = withContext(Dispatchers.IO) {
                api.createOrder(
                    productPurchaseItem,
                    payChannel,
                    payContext
                ).execute()
            }
        } catch (throwable: Throwable) {
            Log.d("Api", "Resp Error", throwable)
            return Result.failure(throwable)
        }

        try {
            // A null body, which Retrofit gives for a non-2xx HTTP status, is reported as a
            // ResponseServerError with code -1 instead of throwing.
            val resq = resp.body() ?: return Result.failure(
                ResponseServerError(
                    -1,
                    "error"
                )
            )
            Log.d("Api", "Resp OK: $resq")
            // Success is decided only by the envelope's code; the HTTP status counts only insofar
            // as a body exists.
            return if (resq.code == 200) {
                Result.success(
                    convertToOrder(resq.data)
                )
            } else {
                Result.failure(
                    ResponseServerError(
                        resq.code,
                        resq.msg
                    )
                )
            }
        } catch (throwable: Throwable) {
            Log.d("Api", "Resp Error", throwable)
            return Result.failure(throwable)
        }
    }

    override suspend fun queryOrderByPage(pageNum: Int, pageSize: Int): Result<PageResult<Order>> {
        // This call yields the envelope itself, with no Response wrapper, so there is no null-body
        // branch; anything the call throws lands in the first catch.
        val resp: BaseResponse<PageResponse<NetOrderModel>>
        try {
            resp = withContext(Dispatchers.IO) {
                api.queryOrderByPage(
                    pageNum, pageSize
                )
            }
        } catch (throwable: Throwable) {
            Log.d("Api", "Resp Error", throwable)
            return Result.failure(throwable)
        }
        try {
            Log.d("Api", "Resp OK: $resp")
            return if (resp.code == 200) {
                Result.success(
                    PageResult(
                        resp.data.total,
                        resp.data.list.map {
                            convertToOrder(it)
                        }
                    )
                )
            } else {
                Result.failure(
                    ResponseServerError(
                        resp.code,
                        resp.msg
                    )
                )
            }
        } catch (throwable: Throwable) {
            // Also catches anything thrown while reading data or converting individual items.
            Log.d("Api", "Resp Error", throwable)
            return Result.failure(throwable)
        }
    }

    override suspend fun consumeExchangeCode(
        exchangeCode: String,
        consumeChannel: String
    ): Result<String> {
        // Same two-phase shape as createOrder, written as a try expression; the catch returns from
        // the function, so resp is bound only when the call succeeds.
        val resp: Response<BaseResponse<String>> = try {
            withContext(Dispatchers.IO) {
                api.consumeExchangeCode(exchangeCode, consumeChannel).execute()
            }
        } catch (throwable: Throwable) {
            Log.d("Api", "Resp Error", throwable)
            return Result.failure(throwable)
        }

        return try {
            val resq = resp.body() ?: return Result.failure(
                ResponseServerError(
                    -1,
                    "error"
                )
            )
            Log.d("Api", "Resp OK: $resq")
            if (resq.code == 200) {
                // The envelope's data string is returned as is, with no conversion.
                Result.success(
                    resq.data
                )
            } else {
                Result.failure(
                    ResponseServerError(
                        resq.code,
                        resq.msg
                    )
                )
            }
        } catch (throwable: Throwable) {
            Log.d("Api", "Resp Error", throwable)
            Result.failure(throwable)
        }
    }
}
