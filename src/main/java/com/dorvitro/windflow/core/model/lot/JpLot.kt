/*
 * Holds one lot's index, fortune, poem lines, explanation, interpretation lines, meaning and full
 * text as a Parcelable. The Parcel constructor reads fields in the order writeToParcel writes
 * them, with string lists stored by writeStringList and restored by createStringArrayList.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class JpLot(
    val lotIndex: Int,
    val lotIndexCn: String,
    val lotFortune: String,
    val lotPoem: List<String>,
    val lotPoemExplanation: String,
    val lotPoemInterpretation: List<String>,
    val lotMeaning: String,
    val fullText: String
) : Parcelable {
    /**
     * Reads lotIndex first as an int, then the strings and lists in declaration order; any null
     * string or list makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lotIndex)
        parcel.writeString(lotIndexCn)
        parcel.writeString(lotFortune)
        parcel.writeStringList(lotPoem)
        parcel.writeString(lotPoemExplanation)
        parcel.writeStringList(lotPoemInterpretation)
        parcel.writeString(lotMeaning)
        parcel.writeString(fullText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JpLot> {
        override fun createFromParcel(parcel: Parcel): JpLot {
            return JpLot(parcel)
        }

        override fun newArray(size: Int): Array<JpLot?> {
            return arrayOfNulls(size)
        }
    }
}
