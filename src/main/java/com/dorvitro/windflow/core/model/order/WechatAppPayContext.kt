/*
 * Carries one app payment order through its whole lifecycle as a Parcelable: the order details and
 * amount, then the prepay response, trade notification, refund response and refund notification.
 * writeToParcel writes the plain fields and then has each nested object write itself inline.
 * CREATOR reads everything back in exactly that order, so the two lists must always change
 * together.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class WechatAppPayContext(
    val appId: String,
    val description: String,
    val outTradeNo: String,
    val amount: Long,
    val prepayResponse: WechatAppPrepayWithRequestPaymentResponse,
    val tradeResult: WechatTradeResultNotify,
    val refundResponse: WechatRefundResponse,
    val refundResult: WechatRefundResultNotify,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WechatAppPayContext> {
            // Nested objects are read directly through their creators rather than with
            // readParcelable, because writeToParcel writes them without a class name or null
            // marker.
            override fun createFromParcel(parcel: Parcel) = WechatAppPayContext(
                appId = parcel.readString()!!,
                description = parcel.readString()!!,
                outTradeNo = parcel.readString()!!,
                amount = parcel.readLong(),
                prepayResponse = WechatAppPrepayWithRequestPaymentResponse.CREATOR.createFromParcel(
                    parcel
                ),
                tradeResult = WechatTradeResultNotify.CREATOR.createFromParcel(parcel),
                refundResponse = parcelableCreator<WechatRefundResponse>().createFromParcel(parcel),
                refundResult = WechatRefundResultNotify.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<WechatAppPayContext?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(description)
        dest.writeString(outTradeNo)
        dest.writeLong(amount)
        prepayResponse.writeToParcel(dest, flags)
        tradeResult.writeToParcel(dest, flags)
        refundResponse.writeToParcel(dest, flags)
        refundResult.writeToParcel(dest, flags)
    }
}
