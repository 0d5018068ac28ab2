/*
 * Holds one notification record (identifiers, bundle and environment data, product, quantity,
 * price, currency and two timestamps) and makes it Parcelable by hand. writeToParcel writes every
 * constructor field in declaration order, and Creator.createFromParcel reads them back in that
 * same order, so the two sequences form the parcel layout and must stay aligned. The longs, ints
 * and strings use typed Parcel calls, while the two Date fields are written as Serializable
 * objects.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class AppleNotify(
    val id: String,
    val notificationType: String,
    val notificationUUID: String,
    val appAppleId: Long,
    val bundleId: String,
    val bundleVersion: String,
    val environment: String,
    val version: String,
    val signedDate: Long,
    val productId: String,
    val quantity: Int,
    val type: String,
    val transactionId: String,
    val originalTransactionId: String,
    val appTransactionId: String,
    val price: Int,
    val currency: String,
    val createdAt: Date,
    val updatedAt: Date
) : Parcelable {
    /**
     * Rebuilds the object by reading values in the order writeToParcel writes them. Reordering
     * either side shifts every later field.
     */
    class Creator : Parcelable.Creator<AppleNotify> {
        override fun createFromParcel(parcel: Parcel): AppleNotify {
            // Every readString is forced non-null with !!, so a parcel slot holding null throws
            // NullPointerException. The Date casts throw ClassCastException if the slot holds
            // another type.
            return AppleNotify(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<AppleNotify?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppleNotify> = Creator()
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * ApplePayAppPayContext also embeds this exact sequence inline, so changing it changes that
     * format too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(notificationType)
        dest.writeString(notificationUUID)
        dest.writeLong(appAppleId)
        dest.writeString(bundleId)
        dest.writeString(bundleVersion)
        dest.writeString(environment)
        dest.writeString(version)
        dest.writeLong(signedDate)
        dest.writeString(productId)
        dest.writeInt(quantity)
        dest.writeString(type)
        dest.writeString(transactionId)
        dest.writeString(originalTransactionId)
        dest.writeString(appTransactionId)
        dest.writeInt(price)
        dest.writeString(currency)
        // The Date values go through Java serialization rather than being written as epoch longs.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }
}
