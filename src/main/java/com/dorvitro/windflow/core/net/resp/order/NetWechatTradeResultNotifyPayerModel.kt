/*
 * Holds the payer openid from a WeChat trade-result notification, decoded with
 * kotlinx.serialization.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.Serializable

@Serializable
data class NetWechatTradeResultNotifyPayerModel(
    val openid: String
)
