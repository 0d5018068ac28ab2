/*
 * Turns an order response into the domain Order. kotlinx.serialization decodes the JSON into
 * NetOrderModel using its @SerialName keys. convertToOrder then copies the scalar fields, parses
 * the four timestamp strings through DateUtil.convertStringToDate, and passes each nested payment
 * context to its converter, which delegates further to per-response converters. No context is
 * nullable, so every order is built with all three payment contexts whatever its payChannel.
 */
package com.dorvitro.windflow.core.net.resp.order

import com.dorvitro.windflow.core.model.order.ApplePayAppPayContext
import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.model.order.WechatAppPayContext
import com.dorvitro.windflow.core.model.order.WechatMiniPayContext
import com.dorvitro.windflow.utils.DateUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Arguments are passed by position, so their order must match the WechatMiniPayContext
 * constructor. appId, openId and description are all strings, so a reordered constructor would
 * still compile but would silently swap these values.
 */
fun convertToWechatMiniPayContext(n: NetWechatMiniPayContextModel): WechatMiniPayContext {
    return WechatMiniPayContext(
        n.appId,
        n.openId,
        n.description,
        n.outTradeNo,
        n.amount,
        convertToWechatMiniPrepayWithRequestPaymentResponse(n.prepayResponse),
        convertToWechatTradeResultNotify(n.tradeResult),
        convertToWechatRefundResponse(n.refundResponse),
        convertToWechatRefundResultNotify(n.refundResult)
    )
}

/**
 * Same mapping as the mini-program context minus openId, which the app context does not take; the
 * positional order again has to follow the constructor.
 */
fun convertToWechatAppPayContext(n: NetWechatAppPayContextModel): WechatAppPayContext {
    return WechatAppPayContext(
        n.appId,
        n.description,
        n.outTradeNo,
        n.amount,
        convertToWechatAppPrepayWithRequestPaymentResponse(n.prepayResponse),
        convertToWechatTradeResultNotify(n.tradeResult),
        convertToWechatRefundResponse(n.refundResponse),
        convertToWechatRefundResultNotify(n.refundResult)
    )
}

/**
 * Named arguments carry over just the two Apple payloads.
 */
fun convertToApplePayAppPayContext(n: NetApplePayAppPayContextModel): ApplePayAppPayContext {
    return ApplePayAppPayContext(
        appleNotify = convertToAppleNotify(n.appleNotify),
        appleDeviceTransactionInfo = convertToAppleDeviceTransactionInfo(n.appleDeviceTransactionInfo)
    )
}

/**
 * Scalars are copied unchanged. payTime and refundTime are parsed the same way as the audit
 * timestamps, so whatever the server sends for an unpaid or unrefunded order goes straight to
 * DateUtil.
 */
fun convertToOrder(n: NetOrderModel): Order {
    return Order(
        id = n.id,
        userId = n.userId,
        productPurchaseItem = n.productPurchaseItem,
        productAmount = n.productAmount,
        productDescription = n.productDescription,
        orderStatus = n.orderStatus,
        orderPrice = n.orderPrice,
        orderNumber = n.orderNumber,
        payChannel = n.payChannel,
        payTime = DateUtil.convertStringToDate(n.payTime),
        refundTime = DateUtil.convertStringToDate(n.refundTime),
        wechatMiniPayContext = convertToWechatMiniPayContext(n.wechatMiniPayContext),
        wechatAppPayContext = convertToWechatAppPayContext(n.wechatAppPayContext),
        applePayAppPayContext = convertToApplePayAppPayContext(n.applePayAppPayContext),
        systemRemark = n.systemRemark,
        createdAt = DateUtil.convertStringToDate(n.createdAt),
        updatedAt = DateUtil.convertStringToDate(n.updatedAt)
    )
}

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
