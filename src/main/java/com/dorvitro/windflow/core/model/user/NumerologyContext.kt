/*
 * Bundles gender, birth date, birth address and a NumerologyData into one Parcelable, writing the
 * three strings first and then the nested data inline in the same Parcel.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcel
import android.os.Parcelable

data class NumerologyContext(
    val gender: String,
    val birthDate: String,
    val birthAddress: String,
    val numerologyData: NumerologyData
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gender)
        dest.writeString(birthDate)
        dest.writeString(birthAddress)
        // Written inline without a class header, so the reader calls NumerologyData.CREATOR
        // directly at this same position, after the three strings.
        numerologyData.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NumerologyContext> {
        override fun createFromParcel(parcel: Parcel): NumerologyContext {
            return NumerologyContext(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                NumerologyData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NumerologyContext?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumerologyContext> = Creator()
    }
}
