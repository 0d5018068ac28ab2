/*
 * Holds a member's level, expiry and two lists of product balances, and flattens them into an
 * Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field order, since
 * the Parcel stores values by position only.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MembershipInfo(
    val memberLevel: String,
    val memberLevelDescription: String,
    val expiration: Long,
    val expirationDate: String,
    val balanceList: List<ProductActionBalance>,
    val currentBalanceList: List<ProductActionBalance>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(memberLevel)
        dest.writeString(memberLevelDescription)
        dest.writeLong(expiration)
        dest.writeString(expirationDate)
        // Each list is written as its size followed by its elements inline, so the reader knows
        // how many to pull back; an empty list writes just 0.
        dest.writeInt(balanceList.size)
        balanceList.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(currentBalanceList.size)
        currentBalanceList.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MembershipInfo> {
        override fun createFromParcel(parcel: Parcel): MembershipInfo {
            // Arguments are read in exactly the write order, and each readString()!! throws if
            // that position holds a null.
            return MembershipInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                mutableListOf<ProductActionBalance>().apply {
                    // Reads the count written earlier and rebuilds that many balances through
                    // ProductActionBalance's parcelize creator; a count of 0 yields an empty list.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ProductActionBalance>().createFromParcel(parcel))
                    }
                },
                mutableListOf<ProductActionBalance>().apply {
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ProductActionBalance>().createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<MembershipInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipInfo> = Creator()
    }
}
