/*
 * Holds a card's title and description as a Parcelable. writeToParcel writes the title and then
 * the description, and the Parcel constructor reads them in that order. CREATOR delegates to that
 * constructor.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcel
import android.os.Parcelable

/**
 * 首次进入卡片的数据类
 *
 * @property title 卡片标题
 * @property description 卡片描述文字
 */
data class FirstEnterCard(
    val title: String,
    val description: String
) : Parcelable {

    /**
     * The !! fails only if a null string was written, and writeToParcel cannot write one for these
     * non-null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstEnterCard> {
        override fun createFromParcel(parcel: Parcel): FirstEnterCard {
            return FirstEnterCard(parcel)
        }

        override fun newArray(size: Int): Array<FirstEnterCard?> {
            return arrayOfNulls(size)
        }
    }
}
