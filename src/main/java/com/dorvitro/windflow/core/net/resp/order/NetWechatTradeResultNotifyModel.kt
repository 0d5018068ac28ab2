/*
 * Holds one decoded trade-result notification, mapping its snake_case JSON keys onto camelCase
 * properties and nesting separate payer and amount objects.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or defaulted, so decoding throws if any key, including payer or amount,
 * is absent from the input.
 */
@Serializable
data class NetWechatTradeResultNotifyModel(
    val mchid: String,
    val appid: String,
    @SerialName("out_trade_no")
    val outTradeNo: String,
    @SerialName("transaction_id")
    val transactionId: String,
    @SerialName("trade_type")
    val tradeType: String,
    @SerialName("trade_state")
    val tradeState: String,
    @SerialName("trade_state_desc")
    val tradeStateDesc: String,
    @SerialName("bank_type")
    val bankType: String,
    val attach: String,
    @SerialName("success_time")
    val successTime: String,
    val payer: NetWechatTradeResultNotifyPayerModel,
    val amount: NetWechatTradeResultNotifyAmountModel,
)
