/*
 * Holds the six string fields that a prepay request returns, which a client uses to start in-app
 * payment, and flattens them into a Parcel. writeToParcel and CREATOR must list the fields in the
 * same order. A Parcel stores no field names, so swapping two lines would silently exchange their
 * values.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatAppPrepayWithRequestPaymentResponse(
    val prepayId: String,
    val partnerId: String,
    val timeStamp: String,
    val nonceStr: String,
    val paymentPackage: String,
    val sign: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WechatAppPrepayWithRequestPaymentResponse> {
            // Each !! throws if the slot holds a null string, which means the parcel does not
            // match what writeToParcel produced.
            override fun createFromParcel(parcel: Parcel) = WechatAppPrepayWithRequestPaymentResponse(
                prepayId = parcel.readString()!!,
                partnerId = parcel.readString()!!,
                timeStamp = parcel.readString()!!,
                nonceStr = parcel.readString()!!,
                paymentPackage = parcel.readString()!!,
                sign = parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<WechatAppPrepayWithRequestPaymentResponse?>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prepayId)
        dest.writeString(partnerId)
        dest.writeString(timeStamp)
        dest.writeString(nonceStr)
        dest.writeString(paymentPackage)
        dest.writeString(sign)
    }
}
