/*
 * Holds an mbti result with a job, summary lines, an introduction and full text, and parcels its
 * five fields in declaration order, which createFromParcel must read in the same order.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class MbtiLot(
    val mbti: String,
    val relevantJob: String,
    val characterSummary: List<String>,
    val introduction: String,
    val fullText: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mbti)
        dest.writeString(relevantJob)
        // Writes the list size followed by each string, the layout that createStringArrayList
        // expects.
        dest.writeStringList(characterSummary)
        dest.writeString(introduction)
        dest.writeString(fullText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MbtiLot> {
        override fun createFromParcel(parcel: Parcel): MbtiLot = MbtiLot(
            mbti = parcel.readString()!!,
            relevantJob = parcel.readString()!!,
            characterSummary = parcel.createStringArrayList()!!,
            introduction = parcel.readString()!!,
            fullText = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<MbtiLot?> = arrayOfNulls(size)
    }
}
