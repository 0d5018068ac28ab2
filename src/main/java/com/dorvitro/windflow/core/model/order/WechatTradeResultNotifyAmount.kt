/*
 * Holds an order's total and payer-paid amounts with their currency codes. It is parcelled as two
 * longs followed by two strings, and the secondary constructor reads them back in that same order.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatTradeResultNotifyAmount (
    val total:Long,
    val payerTotal:Long,
    val currency:String,
    val payerCurrency:String
):Parcelable{
    /**
     * Throws if either string slot holds null, and the reads must stay in the order that
     * writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(total)
        parcel.writeLong(payerTotal)
        parcel.writeString(currency)
        parcel.writeString(payerCurrency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WechatTradeResultNotifyAmount> {
        override fun createFromParcel(parcel: Parcel): WechatTradeResultNotifyAmount {
            return WechatTradeResultNotifyAmount(parcel)
        }

        override fun newArray(size: Int): Array<WechatTradeResultNotifyAmount?> {
            return arrayOfNulls(size)
        }
    }
}
