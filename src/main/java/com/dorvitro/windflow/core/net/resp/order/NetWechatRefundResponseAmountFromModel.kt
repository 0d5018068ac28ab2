/*
 * Holds one account-and-amount entry, decoded with kotlinx.serialization.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.Serializable

@Serializable
data class NetWechatRefundResponseAmountFromModel(
    val account: String,
    val amount: Long,
)
