/*
 * Holds a refund's amount breakdown as Long values, a currency string and a list of
 * WechatRefundResponseAmountFrom entries, and @Parcelize generates the Parcel code.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WechatRefundResponseAmount(
    val total: Long,
    val refund: Long,
    val from: List<WechatRefundResponseAmountFrom>,
    val payerTotal: Long,
    val payerRefund: Long,
    val settlementRefund: Long,
    val settlementTotal: Long,
    val discountRefund: Long,
    val currency: String,
    val refundFee: Long
) : Parcelable
