/*
 * Pairs a token with a chat message, using the key chat_msg under both Gson and kotlinx
 * serialization.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsgSocketData(
    val token: String,
    @SerializedName("chat_msg")
    @SerialName("chat_msg")
    val chatMsg: ChatMsg,
)
