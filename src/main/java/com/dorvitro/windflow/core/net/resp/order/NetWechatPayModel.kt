/*
 * Maps the kotlinx-serialization network models of WeChat payment replies and notifications onto
 * the core order model types, with one top-level function per model. Each converter passes fields
 * positionally into the core type's constructor, so argument order must match that constructor's
 * parameter order. Nested objects are built by calling the smaller converters: trade and refund
 * notifications both use the trade-notify amount converter, and refund responses convert each
 * entry of the amount's source list. No field is checked or transformed along the way.
 */
package com.dorvitro.windflow.core.net.resp.order

import com.dorvitro.windflow.core.model.order.WechatAppPrepayWithRequestPaymentResponse
import com.dorvitro.windflow.core.model.order.WechatMiniPrepayWithRequestPaymentResponse
import com.dorvitro.windflow.core.model.order.WechatRefundResponse
import com.dorvitro.windflow.core.model.order.WechatRefundResponseAmount
import com.dorvitro.windflow.core.model.order.WechatRefundResponseAmountFrom
import com.dorvitro.windflow.core.model.order.WechatRefundResultNotify
import com.dorvitro.windflow.core.model.order.WechatTradeResultNotify
import com.dorvitro.windflow.core.model.order.WechatTradeResultNotifyAmount
import com.dorvitro.windflow.core.model.order.WechatTradeResultNotifyPayer

/**
 * The mini-program reply carries appid and signType, while the app variant below carries partnerId
 * and sign, so each has its own converter.
 */
fun convertToWechatMiniPrepayWithRequestPaymentResponse(n: NetWechatMiniPrepayWithRequestPaymentResponseModel) = WechatMiniPrepayWithRequestPaymentResponse(
    n.prepayId,
    n.appid,
    n.timeStamp,
    n.nonceStr,
    n.paymentPackage,
    n.signType,
    n.paySign
)

fun convertToWechatAppPrepayWithRequestPaymentResponse(n: NetWechatAppPrepayWithRequestPaymentResponseModel) =
    WechatAppPrepayWithRequestPaymentResponse(
        n.prepayId,
        n.partnerId,
        n.timeStamp,
        n.nonceStr,
        n.paymentPackage,
        n.sign
    )

fun convertToWechatTradeResultNotifyPayer(n: NetWechatTradeResultNotifyPayerModel) = WechatTradeResultNotifyPayer(
    n.openid
)

fun convertToWechatTradeResultNotifyAmount(n: NetWechatTradeResultNotifyAmountModel) = WechatTradeResultNotifyAmount(
    n.total,
    n.payerTotal,
    n.currency,
    n.payerCurrency
)

fun convertToWechatTradeResultNotify(n: NetWechatTradeResultNotifyModel) = WechatTradeResultNotify(
    n.mchid,
    n.appid,
    n.outTradeNo,
    n.transactionId,
    n.tradeType,
    n.tradeState,
    n.tradeStateDesc,
    n.bankType,
    n.attach,
    n.successTime,
    convertToWechatTradeResultNotifyPayer(n.payer),
    convertToWechatTradeResultNotifyAmount(n.amount)
)

fun convertToWechatRefundResponseAmountFrom(n: NetWechatRefundResponseAmountFromModel) = WechatRefundResponseAmountFrom(
    n.account,
    n.amount
)

fun convertToWechatRefundResponseAmount(n: NetWechatRefundResponseAmountModel) = WechatRefundResponseAmount(
    n.total,
    n.refund,
    n.from.map {
        // Converts each source entry in its original order, and an empty list yields an empty
        // list.
        convertToWechatRefundResponseAmountFrom(it)
    },
    n.payerTotal,
    n.payerRefund,
    n.settlementRefund,
    n.settlementTotal,
    n.discountRefund,
    n.currency,
    n.refundFee
)

fun convertToWechatRefundResponse(n: NetWechatRefundResponseModel) = WechatRefundResponse(
    n.refundId,
    n.outRefundNo,
    n.transactionId,
    n.outTradeNo,
    n.channel,
    n.userReceivedAccount,
    n.successTime,
    n.createTime,
    n.status,
    n.fundsAccount,
    convertToWechatRefundResponseAmount(n.amount)
)

/**
 * The amount goes through the trade-notify amount converter, so this notification holds a
 * WechatTradeResultNotifyAmount and not the refund response amount type.
 */
fun convertToWechatRefundResultNotify(n: NetWechatRefundResultNotifyModel) = WechatRefundResultNotify(
    n.mchid,
    n.transactionId,
    n.outTradeNo,
    n.refundId,
    n.outRefundNo,
    n.refundStatus,
    n.successTime,
    n.userReceivedAccount,
    convertToWechatTradeResultNotifyAmount(n.amount)
)
