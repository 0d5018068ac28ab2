/*
 * Carries one chat exchange (query, thinking text, response with its chunked form, timings and
 * token usage) across Android Parcels. The parcel stores no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatRound(
    val queryUuid: String,
    val chatMode: String,
    val query: String,
    val queryMsgId: String,
    val thinking: String,
    val response: String,
    val responseMsgId: String,
    val responseChunks: List<List<String>>,
    val queryAt: String,
    val thinkTimeConsume: Long,
    val responseTimeConsume: Long,
    val chatRoundTag: String,
    val usage: LLMTokenUsageData
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRound> = object : Parcelable.Creator<ChatRound> {
            // Values are read by position to mirror writeToParcel. For responseChunks, a count of
            // 2 means two createStringArrayList calls.
            override fun createFromParcel(parcel: Parcel) = ChatRound(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { parcel.createStringArrayList() } as List<List<String>>,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                LLMTokenUsageData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ChatRound?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(queryUuid)
        dest.writeString(chatMode)
        dest.writeString(query)
        dest.writeString(queryMsgId)
        dest.writeString(thinking)
        dest.writeString(response)
        dest.writeString(responseMsgId)
        // The count goes before the lists so the reader knows how many follow; an empty
        // responseChunks writes only 0.
        dest.writeInt(responseChunks.size)
        responseChunks.forEach(dest::writeStringList)
        dest.writeString(queryAt)
        dest.writeLong(thinkTimeConsume)
        dest.writeLong(responseTimeConsume)
        dest.writeString(chatRoundTag)
        // usage is appended in its own format, which matches the final LLMTokenUsageData.CREATOR
        // read.
        usage.writeToParcel(dest, flags)
    }
}
