/*
 * Holds a refund result made of string fields plus a nested WechatRefundResponseAmount, and
 * @Parcelize generates the Parcel code for all of them.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WechatRefundResponse(
    val refundId: String,

    val outRefundNo: String,
    val transactionId: String,
    val outTradeNo: String,
    val channel: String,
    val userReceivedAccount: String,
    val successTime: String,
    val createTime: String,
    val status: String,
    val fundsAccount: String,

    val amount: WechatRefundResponseAmount
) : Parcelable
