/*
 * Holds a reset flag and a list of query hint strings, which are parcelled as an int followed by a
 * string list.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable

data class GetChatQueryHintsResp(
    val reset: Boolean,
    val queryHints: List<String>
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetChatQueryHintsResp> = object : Parcelable.Creator<GetChatQueryHintsResp> {
            override fun createFromParcel(parcel: Parcel) = GetChatQueryHintsResp(
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!
            )
            override fun newArray(size: Int): Array<GetChatQueryHintsResp?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (reset) 1 else 0)
        dest.writeStringList(queryHints)
    }
}
