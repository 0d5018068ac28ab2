/*
 * Decodes a user's membership level, expiry and two lists of product action balances from
 * snake_case JSON keys.
 */
package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The expiration field uses its own property name as its JSON key, and since no field has a
 * default, each must be present for decoding to succeed.
 */
@Serializable
data class NetMembershipInfoModel(
    @SerialName("member_level") val memberLevel: String,
    @SerialName("member_level_description") val memberLevelDescription: String,
    val expiration: Long,
    @SerialName("expiration_date") val expirationDate: String,
    @SerialName("balance_list") val balanceList: List<NetProductActionBalanceModel>,
    @SerialName("current_balance_list") val currentBalanceList: List<NetProductActionBalanceModel>
)
