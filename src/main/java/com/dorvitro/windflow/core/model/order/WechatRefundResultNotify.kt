/*
 * Carries the fields of a refund result notification across an Android Parcel. writeToParcel
 * writes eight strings in declaration order and then lets the nested amount write itself.
 * createFromParcel reads the same eight strings and passes the rest of the parcel to the amount
 * type's CREATOR, so both sides must change together.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatRefundResultNotify(
    val mchid: String,
    val transactionId: String,
    val outTradeNo: String,
    val refundId: String,
    val outRefundNo: String,
    val refundStatus: String,
    val successTime: String,
    val userReceivedAccount: String,
    val amount: WechatTradeResultNotifyAmount
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mchid)
        dest.writeString(transactionId)
        dest.writeString(outTradeNo)
        dest.writeString(refundId)
        dest.writeString(outRefundNo)
        dest.writeString(refundStatus)
        dest.writeString(successTime)
        dest.writeString(userReceivedAccount)
        // The amount is written inline rather than through writeParcelable, so no class name comes
        // before it. The reader must therefore call the amount CREATOR directly.
        amount.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WechatRefundResultNotify> = object :
            Parcelable.Creator<WechatRefundResultNotify> {
            override fun createFromParcel(parcel: Parcel): WechatRefundResultNotify {
                // The reads are positional and fill mchid through userReceivedAccount in order. A
                // null string stops construction at its !!.
                return WechatRefundResultNotify(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    WechatTradeResultNotifyAmount.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WechatRefundResultNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
