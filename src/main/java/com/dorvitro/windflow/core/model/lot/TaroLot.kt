/*
 * Holds one tarot lot card: its index and text label, its position, three keyword lists, meaning
 * texts, image and full text. It moves through Android Parcels with hand-written code, so
 * writeToParcel and CREATOR must read and write the fields in one fixed order.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable

data class TaroLot(
    val lotIndex: Int,
    val lotIndexCn: String,
    val lotPosition: String,
    val lotKeywords: List<String>,
    val uprightKeywords: List<String>,
    val reversedKeywords: List<String>,
    val lotMeaning: String, // 完整解读
    val lotMeaningBrief: String, // 核心总结
    val lotCardImage: String, // 卡牌图片
    val fullText: String, // 完整原文
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeInt(lotIndex)
        dest.writeString(lotIndexCn)
        dest.writeString(lotPosition)
        // writeStringList stores the size and then each entry, and createStringArrayList reads
        // that back. The three lists must keep this order on both sides.
        dest.writeStringList(lotKeywords)
        dest.writeStringList(uprightKeywords)
        dest.writeStringList(reversedKeywords)
        dest.writeString(lotMeaning)
        dest.writeString(lotMeaningBrief)
        dest.writeString(lotCardImage)
        dest.writeString(fullText)
    }

    companion object CREATOR : Parcelable.Creator<TaroLot> {
        /**
         * Each string or list read is forced non-null with !!, so a null at any position throws
         * instead of building a TaroLot.
         */
        override fun createFromParcel(parcel: Parcel) = TaroLot(
            lotIndex = parcel.readInt(),
            lotIndexCn = parcel.readString()!!,
            lotPosition = parcel.readString()!!,
            lotKeywords = parcel.createStringArrayList()!!,
            uprightKeywords = parcel.createStringArrayList()!!,
            reversedKeywords = parcel.createStringArrayList()!!,
            lotMeaning = parcel.readString()!!,
            lotMeaningBrief = parcel.readString()!!,
            lotCardImage = parcel.readString()!!,
            fullText = parcel.readString()!!,
        )

        /**
         * Gives the Parcelable framework an array of the requested size, filled with nulls, for
         * unparceling arrays of TaroLot.
         */
        override fun newArray(size: Int) = arrayOfNulls<TaroLot>(size)
    }
}
