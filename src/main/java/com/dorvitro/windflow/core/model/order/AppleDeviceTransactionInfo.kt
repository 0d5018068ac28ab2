/*
 * Holds one device transaction record of nineteen fields and passes it through Android Parcels by
 * hand. writeToParcel writes the fields in declaration order, and Creator.createFromParcel reads
 * them back in the same order with matching types, so adding, removing or reordering a field means
 * changing both lists together. CREATOR exposes the Creator under the static name the Parcelable
 * framework looks for.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class AppleDeviceTransactionInfo(
    val appTransactionId: String,
    val bundleId: String,
    val currency: String,
    val deviceVerification: String,
    val deviceVerificationNonce: String,
    val environment: String,
    val inAppOwnershipType: String,
    val originalPurchaseDate: Long,
    val originalTransactionId: String,
    val price: Int,
    val productId: String,
    val purchaseDate: Long,
    val quantity: Int,
    val signedDate: Long,
    val storefront: String,
    val storefrontId: String,
    val transactionId: String,
    val transactionReason: String,
    val type: String
) : Parcelable {
    class Creator : Parcelable.Creator<AppleDeviceTransactionInfo> {
        override fun createFromParcel(parcel: Parcel): AppleDeviceTransactionInfo {
            // A null string read here throws NullPointerException through !!; parcels from
            // writeToParcel never contain one, as every String field is non-null.
            return AppleDeviceTransactionInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppleDeviceTransactionInfo?> {
            // Returns null-filled slots of the requested size for callers unparcelling arrays.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppleDeviceTransactionInfo> = Creator()
    }

    override fun describeContents(): Int {
        // Zero: the contents hold no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appTransactionId)
        dest.writeString(bundleId)
        dest.writeString(currency)
        dest.writeString(deviceVerification)
        dest.writeString(deviceVerificationNonce)
        dest.writeString(environment)
        dest.writeString(inAppOwnershipType)
        // Dates go out as Long, and price and quantity as Int; reading any of them with another
        // width would misalign every later field.
        dest.writeLong(originalPurchaseDate)
        dest.writeString(originalTransactionId)
        dest.writeInt(price)
        dest.writeString(productId)
        dest.writeLong(purchaseDate)
        dest.writeInt(quantity)
        dest.writeLong(signedDate)
        dest.writeString(storefront)
        dest.writeString(storefrontId)
        dest.writeString(transactionId)
        dest.writeString(transactionReason)
        dest.writeString(type)
    }
}
