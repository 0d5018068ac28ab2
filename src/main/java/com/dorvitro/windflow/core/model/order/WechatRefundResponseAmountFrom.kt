/*
 * Holds an account and amount pair and moves it through an Android Parcel. The string is written
 * first and then the long, and CREATOR reads them back in that same order.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatRefundResponseAmountFrom(
    val account: String,
    val amount: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(account)
        dest.writeLong(amount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WechatRefundResponseAmountFrom> = object :
            Parcelable.Creator<WechatRefundResponseAmountFrom> {
            override fun createFromParcel(parcel: Parcel): WechatRefundResponseAmountFrom {
                // A null account string in the parcel makes the !! throw. The reads must stay in
                // the same order as writeToParcel, or the values land in the wrong fields.
                return WechatRefundResponseAmountFrom(
                    parcel.readString()!!,
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<WechatRefundResponseAmountFrom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
