/*
 * A text section stored as string pieces that converts to a generic ChatMsgSection.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.Gson
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsgTextSection(
    val text: List<String>,
) {
    /**
     * Joins the pieces with no separator, so ["He","llo"] gives "Hello".
     */
    val displayText: String get() = text.joinToString("")

    fun toChatMsgSection(): ChatMsgSection {
        return ChatMsgSection(
            "TEXT",
            Gson().toJson(this),
        )
    }
}
