/*
 * Holds an order's WeChat in-app payment context as decoded from JSON, which
 * convertToWechatAppPayContext maps into the domain type.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetWechatAppPayContextModel(
    @SerialName("app_id")
    val appId: String,
    val description: String,
    @SerialName("out_trade_no")
    val outTradeNo: String,
    val amount: Long,
    @SerialName("prepay_response")
    val prepayResponse: NetWechatAppPrepayWithRequestPaymentResponseModel,
    @SerialName("trade_result")
    val tradeResult: NetWechatTradeResultNotifyModel,
    @SerialName("refund_response")
    val refundResponse: NetWechatRefundResponseModel,
    @SerialName("refund_result")
    val refundResult: NetWechatRefundResultNotifyModel
)
