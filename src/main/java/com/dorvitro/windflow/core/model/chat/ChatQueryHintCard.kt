/*
 * Holds a chat hint card (mode, subject, query hint list, title and two hints) and carries it
 * across Android Parcels. writeToParcel writes the fields in a fixed order and CREATOR reads them
 * back in that same order, so a new field must be written and read at the same position.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatQueryHintCard(
    val defaultChatMode: String,
    val subject: String,
    val queryHints: List<String>,
    val title: String,
    val hint1: String,
    val hint2: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultChatMode)
        dest.writeString(subject)
        dest.writeStringList(queryHints)
        dest.writeString(title)
        dest.writeString(hint1)
        dest.writeString(hint2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatQueryHintCard> {
            // Each read uses !!, so a parcel carrying a null string or list throws a
            // NullPointerException here.
            override fun createFromParcel(parcel: Parcel) = ChatQueryHintCard(
                defaultChatMode = parcel.readString()!!,
                subject = parcel.readString()!!,
                queryHints = parcel.createStringArrayList()!!,
                title = parcel.readString()!!,
                hint1 = parcel.readString()!!,
                hint2 = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ChatQueryHintCard?> = arrayOfNulls(size)
        }
    }
}
