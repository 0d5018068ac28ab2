/*
 * Holds one titled section of text and parcels it as two strings, title first and then text;
 * createFromParcel reads them back in that order and throws on a null for either.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class LotPart(
    val title: String,
    val text: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LotPart> {
        override fun createFromParcel(parcel: Parcel): LotPart = LotPart(
            title = parcel.readString()!!,
            text = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<LotPart?> = arrayOfNulls(size)
    }
}
