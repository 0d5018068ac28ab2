/*
 * Decodes a refund response with kotlinx.serialization, mapping its snake_case JSON keys onto
 * camelCase properties and holding the amount in a nested model.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so decoding fails if any key is missing or null;
 * channel, status and amount match their JSON keys as written.
 */
@Serializable
data class NetWechatRefundResponseModel(
	@SerialName("refund_id") val refundId: String,
	@SerialName("out_refund_no") val outRefundNo: String,
	@SerialName("transaction_id") val transactionId: String,
	@SerialName("out_trade_no") val outTradeNo: String,
	val channel: String,
	@SerialName("user_received_account") val userReceivedAccount: String,
	@SerialName("success_time") val successTime: String,
	@SerialName("create_time") val createTime: String,
	val status: String,
	@SerialName("funds_account") val fundsAccount: String,
	val amount: NetWechatRefundResponseAmountModel,
)
