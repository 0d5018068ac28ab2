/*
 * Models a payment result notification as a Parcelable with ten string fields and two nested
 * objects, one for the payer and one for the amount. Writing emits the strings in declaration
 * order, then the payer, then the amount, and each nested object writes itself into the same
 * parcel. Reading follows that sequence through each nested type's CREATOR. Nothing in the stream
 * marks where one field ends and the next begins, so reordering one side without the other shifts
 * every later value.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class WechatTradeResultNotify(
    //string 是	直连商户的商户号，由微信支付生成并下发。
    val mchid: String,
    //string 是	微信支付分配的商家在微信支付申请的AppID。
    val appid: String,
    val outTradeNo: String,
    val transactionId: String,
    val tradeType: String,
    val tradeState: String,
    val tradeStateDesc: String,
    val bankType: String,
    val attach: String,
    val successTime: String,
    val payer: WechatTradeResultNotifyPayer,  //object 是   支付者信息
    val amount: WechatTradeResultNotifyAmount,  //object 是   支付金额
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mchid)
        dest.writeString(appid)
        dest.writeString(outTradeNo)
        dest.writeString(transactionId)
        dest.writeString(tradeType)
        dest.writeString(tradeState)
        dest.writeString(tradeStateDesc)
        dest.writeString(bankType)
        dest.writeString(attach)
        dest.writeString(successTime)
        // The payer must go in before the amount because createFromParcel reads them in that order
        // from the same position onward.
        payer.writeToParcel(dest, flags)
        amount.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WechatTradeResultNotify> = object :
            Parcelable.Creator<WechatTradeResultNotify> {
            override fun createFromParcel(parcel: Parcel): WechatTradeResultNotify {
                // Each readString()!! throws if the stored string was null. Every string field,
                // attach and tradeStateDesc included, must therefore be non-null when written.
                return WechatTradeResultNotify(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    WechatTradeResultNotifyPayer.CREATOR.createFromParcel(parcel),
                    WechatTradeResultNotifyAmount.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WechatTradeResultNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
