/*
 * Holds a refund result notification from WeChat Pay, decoded by kotlinx.serialization, with
 * snake_case JSON keys mapped to camelCase properties through @SerialName and the amount kept in a
 * nested model.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or nullable type, so decoding throws if any key, success_time
 * included, is missing.
 */
@Serializable
data class NetWechatRefundResultNotifyModel(
    val mchid: String,//直连商户的商户号
    @SerialName("transaction_id")
    val transactionId: String,//微信支付交易订单号
    @SerialName("out_trade_no")
    val outTradeNo: String,//商户系统内部订单号
    @SerialName("refund_id")
    val refundId: String,//微信支付退款单号
    @SerialName("out_refund_no")
    val outRefundNo: String,//商户系统内部的退款单号
    @SerialName("refund_status")
    val refundStatus: String,//退款状态
    @SerialName("success_time")
    val successTime: String,//退款成功时间
    @SerialName("user_received_account")
    val userReceivedAccount: String,//退款入账方
    val amount: NetWechatTradeResultNotifyAmountModel,
)
