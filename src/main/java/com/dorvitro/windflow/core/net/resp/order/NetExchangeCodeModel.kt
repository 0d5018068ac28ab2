package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required, so a response that omits any key fails to decode. The timestamps stay
 * as raw strings.
 */
@Serializable
data class NetExchangeCodeModel(
    val id: String,
    @SerialName("exchange_code") val exchangeCode: String,
    @SerialName("product_purchase_item") val productPurchaseItem: String,
    @SerialName("product_amount") val productAmount: Int,
    @SerialName("user_id") val userId: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
)
