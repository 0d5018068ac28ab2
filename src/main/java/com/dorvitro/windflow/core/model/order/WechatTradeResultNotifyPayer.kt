/*
 * Holds a single payer openid and moves it through a Parcel as one string, written by
 * writeToParcel and read back by the Parcel constructor that CREATOR calls.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatTradeResultNotifyPayer (
    val openid:String
):Parcelable{
    /**
     * The !! throws if this parcel position holds a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WechatTradeResultNotifyPayer> {
        override fun createFromParcel(parcel: Parcel): WechatTradeResultNotifyPayer {
            return WechatTradeResultNotifyPayer(parcel)
        }

        override fun newArray(size: Int): Array<WechatTradeResultNotifyPayer?> {
            return arrayOfNulls(size)
        }
    }
}
