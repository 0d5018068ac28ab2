/*
 * A thinking section stored as string pieces.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.Gson
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsgThinkingSection(
    val text: List<String>,
) {
    /**
     * Tags the section THINKING and stores this object's Gson JSON, {"text":[...]}, as its
     * payload.
     */
    fun toChatMsgSection(): ChatMsgSection {
        return ChatMsgSection(
            "THINKING",
            Gson().toJson(this),
        )
    }
}
