/*
 * Mirrors the app payment context for a mini-program payment. It adds the payer's openId right
 * after appId and uses a mini-program prepay response, while the order, notification and refund
 * fields keep the same layout. Fields are written flat in declaration order and read back by
 * CREATOR in that same order, so adding or reordering a field means editing both methods.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class WechatMiniPayContext(
    val appId: String,
    val openId: String,
    val description: String,
    val outTradeNo: String,
    val amount: Long,
    val prepayResponse: WechatMiniPrepayWithRequestPaymentResponse,
    val tradeResult: WechatTradeResultNotify,
    val refundResponse: WechatRefundResponse,
    val refundResult: WechatRefundResultNotify,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WechatMiniPayContext> {
            // openId is read second to match writeToParcel. Nested objects are decoded in place by
            // their own creators because they were written inline without a type tag, so each
            // creator must consume exactly what its writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = WechatMiniPayContext(
                appId = parcel.readString()!!,
                openId = parcel.readString()!!,
                description = parcel.readString()!!,
                outTradeNo = parcel.readString()!!,
                amount = parcel.readLong(),
                prepayResponse = WechatMiniPrepayWithRequestPaymentResponse.CREATOR.createFromParcel(
                    parcel
                ),
                tradeResult = WechatTradeResultNotify.CREATOR.createFromParcel(parcel),
                refundResponse = parcelableCreator<WechatRefundResponse>().createFromParcel(parcel),
                refundResult = WechatRefundResultNotify.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<WechatMiniPayContext?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(openId)
        dest.writeString(description)
        dest.writeString(outTradeNo)
        dest.writeLong(amount)
        prepayResponse.writeToParcel(dest, flags)
        tradeResult.writeToParcel(dest, flags)
        refundResponse.writeToParcel(dest, flags)
        refundResult.writeToParcel(dest, flags)
    }
}
