/*
 * Holds a WeChat mini-program payment context for kotlinx.serialization, bundling order
 * identifiers, the amount and the nested prepay, trade, refund and refund-result models.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so decoding fails if any key, including both refund
 * ones, is missing or null.
 */
@Serializable
data class NetWechatMiniPayContextModel(
    @SerialName("app_id") val appId: String,
    @SerialName("open_id") val openId: String,
    val description: String,
    @SerialName("out_trade_no") val outTradeNo: String,
    val amount: Long,
    @SerialName("prepay_response") val prepayResponse: NetWechatMiniPrepayWithRequestPaymentResponseModel,
    @SerialName("trade_result") val tradeResult: NetWechatTradeResultNotifyModel,
    @SerialName("refund_response") val refundResponse: NetWechatRefundResponseModel,
    @SerialName("refund_result") val refundResult: NetWechatRefundResultNotifyModel,
)
