/*
 * Holds one lot record (an index, several strings, three string lists, a list of
 * GuanyinLotOpportunity, a story and the full text) and parcels it by hand. writeToParcel and
 * createFromParcel must walk the fields in the same order. The opportunity list is written as a
 * count followed by each element's own writeToParcel output. It is read back by calling
 * GuanyinLotOpportunity.CREATOR that many times on the same Parcel.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class GuanyinLot(
    val lotIndex: Int,
    val lotIndexCn: String,
    val lotName: String,
    val lotGoodness: String,
    val lotLocate: String,
    val lotPoem: List<String>,
    val lotPoemExplanation: List<String>,
    val lotPoemInterpretation: List<String>,
    val lotOpportunity: List<GuanyinLotOpportunity>,
    val lotStory: String,
    val fullText: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lotIndex)
        dest.writeString(lotIndexCn)
        dest.writeString(lotName)
        dest.writeString(lotGoodness)
        dest.writeString(lotLocate)
        // writeStringList is paired with createStringArrayList on the read side, which rebuilds
        // the list as an ArrayList.
        dest.writeStringList(lotPoem)
        dest.writeStringList(lotPoemExplanation)
        dest.writeStringList(lotPoemInterpretation)
        // The size prefix tells the reader how many nested records follow. Each element's writes
        // must match its CREATOR's reads, or every later field misaligns.
        dest.writeInt(lotOpportunity.size)
        lotOpportunity.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(lotStory)
        dest.writeString(fullText)
    }

    companion object CREATOR : Parcelable.Creator<GuanyinLot> {
        override fun createFromParcel(parcel: Parcel): GuanyinLot {
            val lotIndex = parcel.readInt()
            // The !! throws NullPointerException if a null is read here, for example when the read
            // position is off.
            val lotIndexCn = parcel.readString()!!
            val lotName = parcel.readString()!!
            val lotGoodness = parcel.readString()!!
            val lotLocate = parcel.readString()!!
            val lotPoem = parcel.createStringArrayList()!!
            val lotPoemExplanation = parcel.createStringArrayList()!!
            val lotPoemInterpretation = parcel.createStringArrayList()!!
            val lotOpportunitySize = parcel.readInt()
            // The capacity is preset to the count; a count of 0 gives an empty list and skips the
            // loop.
            val lotOpportunity = ArrayList<GuanyinLotOpportunity>(lotOpportunitySize)
            for (i in 0 until lotOpportunitySize) {
                lotOpportunity.add(GuanyinLotOpportunity.CREATOR.createFromParcel(parcel))
            }
            val lotStory = parcel.readString()!!
            val fullText = parcel.readString()!!

            return GuanyinLot(
                lotIndex = lotIndex,
                lotIndexCn = lotIndexCn,
                lotName = lotName,
                lotGoodness = lotGoodness,
                lotLocate = lotLocate,
                lotPoem = lotPoem,
                lotPoemExplanation = lotPoemExplanation,
                lotPoemInterpretation = lotPoemInterpretation,
                lotOpportunity = lotOpportunity,
                lotStory = lotStory,
                fullText = fullText
            )
        }

        override fun newArray(size: Int): Array<GuanyinLot?> = arrayOfNulls(size)
    }
}
