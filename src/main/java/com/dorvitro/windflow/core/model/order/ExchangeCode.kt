/*
 * Holds one redeemable code record and lets it pass between Android components as a Parcel.
 * writeToParcel writes the seven fields in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order, so both methods must change together.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * 兑换码
 */
data class ExchangeCode(
    val id: String,
    /**
     * 兑换码
     */
    val exchangeCode: String,
    /**
     * 产品购买
     */
    val productPurchaseItem: String,
    /**
     * 产品数量
     */
    val productAmount: Int,

    val userId: String,

    val createdAt: Date,
    val updatedAt: Date
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(exchangeCode)
        dest.writeString(productPurchaseItem)
        dest.writeInt(productAmount)
        dest.writeString(userId)
        // Dates go through Java serialization, and createFromParcel reverses this with a cast back
        // to Date.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExchangeCode> {
        /**
         * The !! asserts throw if a string slot reads as null, because every string field here is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): ExchangeCode =
            ExchangeCode(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )


        override fun newArray(size: Int): Array<ExchangeCode?> {
            return arrayOfNulls(size)
        }
    }
}
