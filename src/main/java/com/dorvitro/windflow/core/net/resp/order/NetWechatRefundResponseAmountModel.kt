/*
 * Decodes a refund response's amount block with kotlinx.serialization. No property has a default,
 * so a missing key makes decoding fail, and `from` holds nested account-and-amount entries.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetWechatRefundResponseAmountModel(
    val total: Long,
    val refund: Long,
    val from: List<NetWechatRefundResponseAmountFromModel>,
    @SerialName("payer_total")
    val payerTotal: Long,
    @SerialName("payer_refund")
    val payerRefund: Long,
    @SerialName("settlement_refund")
    val settlementRefund: Long,
    @SerialName("settlement_total")
    val settlementTotal: Long,
    @SerialName("discount_refund")
    val discountRefund: Long,
    val currency: String,
    @SerialName("refund_fee")
    val refundFee: Long,
)
