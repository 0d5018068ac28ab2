/*
 * Decodes an amount object from JSON via kotlinx.serialization, mapping snake_case keys to
 * camelCase properties for the totals and currencies.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding throws if any of the four keys is absent.
 */
@Serializable
data class NetWechatTradeResultNotifyAmountModel(

    @SerialName(value = "total")
    val total: Long,

    @SerialName(value = "payer_total")
    val payerTotal: Long,

    @SerialName(value = "currency")
    val currency: String,

    @SerialName(value = "payer_currency")
    val payerCurrency: String,
)
