/*
 * Carries seven payment strings between Android components through a Parcel. writeToParcel writes
 * the fields in declaration order. CREATOR.createFromParcel hands the Parcel to the secondary
 * constructor, which reads them back in that same order.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatMiniPrepayWithRequestPaymentResponse(
    val prepayId: String,
    val appid: String,
    val timeStamp: String,
    val nonceStr: String,
    val paymentPackage: String,
    val signType: String,
    val paySign: String
): Parcelable {
    /**
     * Each read must line up with the matching write in writeToParcel, and if readString returns
     * null, the !! throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prepayId)
        parcel.writeString(appid)
        parcel.writeString(timeStamp)
        parcel.writeString(nonceStr)
        parcel.writeString(paymentPackage)
        parcel.writeString(signType)
        parcel.writeString(paySign)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WechatMiniPrepayWithRequestPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): WechatMiniPrepayWithRequestPaymentResponse {
            return WechatMiniPrepayWithRequestPaymentResponse(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<WechatMiniPrepayWithRequestPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
