/*
 * Stores one chat session's record with its summary, rounds and timestamps, derives a mode and a
 * flat message list from the rounds, and parcels it. Parceling nests the ChatSummary and ChatRound
 * writes and puts the round count before the rounds, so createFromParcel knows how many rounds to
 * rebuild.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ChatRecord(
    val id: String,
    val userId: String,
    val sessionId: String,
    val chatSummary: ChatSummary,
    val chatRoundList: List<ChatRound>,
    val createdAt: Date,
    val updatedAt: Date,
) : Parcelable {
    val chatMode: String
        get() {
            // With no rounds the mode falls back to "feifei"; otherwise the first round's mode
            // stands for the whole record.
            return chatRoundList.firstOrNull()?.chatMode ?: "feifei"
        }

    // Each round becomes a user query message followed by the AI response message.
    val chatMsgList: List<ChatMsg> get() {
        // Three rounds yield six messages, and the list is rebuilt on every access.
        val result = mutableListOf<ChatMsg>()
        chatRoundList.forEach {
            result.add(
                ChatMsg(
                    sessionId = sessionId,
                    queryUuid = it.queryUuid,
                    chatMode = it.chatMode,
                    role = "user",
                    msgId = it.queryMsgId,
                    msgSections = listOf(
                        ChatMsgTextSection(listOf(it.query)).toChatMsgSection()
                    ),
                    isFinish = true,
                )
            )
            // The response keeps one section per entry of responseChunks, so an empty chunk list
            // gives an AI message with no sections.
            result.add(
                ChatMsg(
                    sessionId = sessionId,
                    queryUuid = it.queryUuid,
                    chatMode = it.chatMode,
                    role = "ai",
                    msgId = it.responseMsgId,
                    msgSections = it.responseChunks.map { section ->
                        ChatMsgTextSection(section).toChatMsgSection()
                    },
                    isFinish = true,
                )
            )
        }
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(sessionId)
        chatSummary.writeToParcel(dest, flags)
        // The count must come before the rounds so that List(parcel.readInt()) knows its size; two
        // rounds are written as 2 followed by two round payloads.
        dest.writeInt(chatRoundList.size)
        chatRoundList.forEach { it.writeToParcel(dest, flags) }
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatRecord> {
            override fun createFromParcel(parcel: Parcel): ChatRecord {
                // Reads follow the write order exactly: three strings, the nested summary, the
                // count and rounds, then both dates.
                return ChatRecord(
                    id = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    sessionId = parcel.readString()!!,
                    chatSummary = ChatSummary.CREATOR.createFromParcel(parcel),
                    chatRoundList = List(parcel.readInt()) { ChatRound.CREATOR.createFromParcel(parcel) },
                    createdAt = parcel.readSerializable() as Date,
                    updatedAt = parcel.readSerializable() as Date
                )

            }

            override fun newArray(size: Int): Array<ChatRecord?> {
                return arrayOfNulls(size)
            }
        }
    }
}
