/*
 * Carries four strings about a lunar hour poem and writes them to a Parcel in declaration order,
 * then reads them back in that same order.
 */
package com.dorvitro.windflow.core.model.lunar

import android.os.Parcel
import android.os.Parcelable

data class LunarHourPoem(
    val summaryWord:String,
    val poem:String,
    val source:String,
    val intro:String,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(summaryWord)
        dest.writeString(poem)
        dest.writeString(source)
        dest.writeString(intro)
    }

    companion object CREATOR: Parcelable.Creator<LunarHourPoem> {
        /**
         * The reads here must follow writeToParcel exactly. The !! holds because the writer only
         * stores these non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): LunarHourPoem {
            return LunarHourPoem(
                summaryWord = parcel.readString()!!,
                poem = parcel.readString()!!,
                source = parcel.readString()!!,
                intro = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LunarHourPoem?> {
            return arrayOfNulls(size)
        }

    }

}
