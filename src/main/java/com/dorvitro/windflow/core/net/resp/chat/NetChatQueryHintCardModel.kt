/*
 * Describes how a chat query hint card is read from JSON with snake_case keys, and provides two
 * functions that copy network models field by field into the core chat model types.
 */
package com.dorvitro.windflow.core.net.resp.chat

import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.chat.GetChatQueryHintsResp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the six properties is nullable or has a default, so decoding fails if any key is missing
 * or null.
 */
@Serializable
data class NetChatQueryHintCardModel(
    @SerialName("default_chat_mode") val defaultChatMode: String,
    @SerialName("subject") val subject: String,
    @SerialName("query_hints") val queryHints: List<String>,
    @SerialName("title") val title: String,
    @SerialName("hint1") val hint1: String,
    @SerialName("hint2") val hint2: String,
)

/**
 * Passes the queryHints list reference through unchanged.
 */
fun convertToGetChatQueryHintsResp(n: NetGetChatQueryHintsRespModel): GetChatQueryHintsResp {
    return GetChatQueryHintsResp(
        reset = n.reset,
        queryHints = n.queryHints,
    )
}

fun convertToChatQueryHintCard(n: NetChatQueryHintCardModel): ChatQueryHintCard {
    return ChatQueryHintCard(
        defaultChatMode = n.defaultChatMode,
        subject = n.subject,
        queryHints = n.queryHints,
        title = n.title,
        hint1 = n.hint1,
        hint2 = n.hint2,
    )
}
