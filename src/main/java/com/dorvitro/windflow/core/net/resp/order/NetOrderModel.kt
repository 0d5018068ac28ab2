package com.dorvitro.windflow.core.net.resp.order

import com.dorvitro.windflow.core.model.order.ApplePayAppPayContext
import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.model.order.WechatAppPayContext
import com.dorvitro.windflow.core.model.order.WechatMiniPayContext
import com.dorvitro.windflow.utils.DateUtil

/**
 * Arguments are positional, so their order must follow the WechatMiniPayContext constructor; each
 * nested response goes through its own converter.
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
 * Same positional mapping as the mini-program context, without openId.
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

fun convertToApplePayAppPayContext(n: NetApplePayAppPayContextModel): ApplePayAppPayContext {
    return ApplePayAppPayContext(
        appleNotify = convertToAppleNotify(n.appleNotify),
        appleDeviceTransactionInfo = convertToAppleDeviceTransactionInfo(n.appleDeviceTransactionInfo)
    )
}

/**
 * Named arguments, so the order here need not follow Order's constructor. All three pay contexts
 * are converted on every call, whatever payChannel holds. The four timestamps are parsed through
 * DateUtil.convertStringToDate.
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
