package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so decoding fails if any key is missing or null.
 * That includes the payment and refund times and all three pay contexts, whatever the pay channel.
 */
@Serializable
data class NetOrderModel(
    val id: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("product_purchase_item")
    val productPurchaseItem: String,

    @SerialName("product_amount")
    val productAmount: Int,

    @SerialName("product_description")
    val productDescription: String,

    @SerialName("order_status")
    val orderStatus: Int,

    @SerialName("order_price")
    val orderPrice: Long,

    @SerialName("order_number")
    val orderNumber: String,

    @SerialName("pay_channel")
    val payChannel: String,

    @SerialName("pay_time")
    val payTime: String,

    @SerialName("refund_time")
    val refundTime: String,

    @SerialName("wechat_mini_pay_context")
    val wechatMiniPayContext: NetWechatMiniPayContextModel,

    @SerialName("wechat_app_pay_context")
    val wechatAppPayContext: NetWechatAppPayContextModel,

    @SerialName("apple_pay_app_pay_context")
    val applePayAppPayContext: NetApplePayAppPayContextModel,

    @SerialName("system_remark")
    val systemRemark: String,

    @SerialName("created_at")
    val createdAt: String,

    @SerialName("updated_at")
    val updatedAt: String,
)
