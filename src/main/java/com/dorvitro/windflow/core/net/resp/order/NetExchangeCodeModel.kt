/*
 * Decodes an exchange-code record from snake_case JSON and turns it into the domain ExchangeCode.
 * Every field lacks a default, so a missing key fails decoding. The two timestamps are converted
 * with DateUtil.convertStringToDate.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.dorvitro.windflow.core.model.order.ExchangeCode
import com.dorvitro.windflow.utils.DateUtil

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

/**
 * Arguments are positional, so they must follow ExchangeCode's constructor order. Swapping two
 * String fields such as id and userId would still compile but store mixed-up values.
 */
fun convertToExchangeCode(n: NetExchangeCodeModel): ExchangeCode {
    return ExchangeCode(
        n.id,
        n.exchangeCode,
        n.productPurchaseItem,
        n.productAmount,
        n.userId,
        DateUtil.convertStringToDate(n.createdAt),
        DateUtil.convertStringToDate(n.updatedAt)
    )
}
