/*
 * Carries nine text fields of numerology results and serializes them as nine consecutive strings
 * in an Android Parcel. NumerologyContext embeds it inline in its own parcel.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcel
import android.os.Parcelable

data class NumerologyData(
    val gregorianBirthDate: String,
    val lunarBirthDate: String,
    val lunarBirthHour: String,
    val stemsAndBranches: String,
    val fiveElements: String,
    val fiveElementsBalance: String,
    val naYinFiveElements: String,
    val fateSituation: String,
    val fullText: String
) : Parcelable {

    /**
     * Field order here is the wire format. createFromParcel reads the same nine strings by
     * position, so reordering or adding a field must change both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gregorianBirthDate)
        dest.writeString(lunarBirthDate)
        dest.writeString(lunarBirthHour)
        dest.writeString(stemsAndBranches)
        dest.writeString(fiveElements)
        dest.writeString(fiveElementsBalance)
        dest.writeString(naYinFiveElements)
        dest.writeString(fateSituation)
        dest.writeString(fullText)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NumerologyData> {
        override fun createFromParcel(parcel: Parcel): NumerologyData {
            // Each readString()!! throws a NullPointerException if the parcel holds a null at that
            // position, since every field is a non-null String.
            return NumerologyData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NumerologyData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumerologyData> = Creator()
    }
}
