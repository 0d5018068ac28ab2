/*
 * Carries a subject and its prediction across Parcel boundaries, writing and reading the two
 * strings in one fixed order.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class GuanyinLotOpportunity(
    val subject: String,
    val prediction: String
) : Parcelable {
    /**
     * Reads subject first, then prediction, matching writeToParcel; a null string in the parcel
     * makes !! throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subject)
        parcel.writeString(prediction)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GuanyinLotOpportunity> {
        override fun createFromParcel(parcel: Parcel): GuanyinLotOpportunity {
            return GuanyinLotOpportunity(parcel)
        }

        override fun newArray(size: Int): Array<GuanyinLotOpportunity?> {
            return arrayOfNulls(size)
        }
    }
}
