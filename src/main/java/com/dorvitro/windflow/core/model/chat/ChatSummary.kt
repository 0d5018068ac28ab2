/*
 * Wraps a chat title so it can travel in a Parcel as a single string.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatSummary(
    val title: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatSummary> = object : Parcelable.Creator<ChatSummary> {
            // The !! holds because writeToParcel always stores the non-null title.
            override fun createFromParcel(parcel: Parcel) = ChatSummary(parcel.readString()!!)
            override fun newArray(size: Int): Array<ChatSummary?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
    }
}
