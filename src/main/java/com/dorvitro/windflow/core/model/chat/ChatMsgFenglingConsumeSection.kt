/*
 * Stores the cost and remaining balance of one consume event and can wrap itself as a generic chat
 * section tagged FENGLING_CONSUME.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsgFenglingConsumeSection(
    @SerializedName("current_balance_cost")
    @SerialName("current_balance_cost")
    val currentBalanceCost: Int,
    @SerializedName("remaining_balance")
    @SerialName("remaining_balance")
    val remainingBalance: Int,
) {
    fun toChatMsgSection() : ChatMsgSection {
        // Gson uses the SerializedName keys, so this JSON has the same shape that
        // ChatMsgSection.fenglingConsumeSection parses back.
        val sectionData = Gson().toJson(this)
        return ChatMsgSection("FENGLING_CONSUME", sectionData)
    }
}
