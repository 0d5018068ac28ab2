/*
 * Converts a buy section into a generic ChatMsgSection tagged "BUY", passing Gson's JSON of this
 * object as the second value.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.Gson
import kotlinx.serialization.Serializable

@Serializable
class ChatMsgBuySection {
    fun toChatMsgSection(): ChatMsgSection {
        return ChatMsgSection(
            "BUY",
            Gson().toJson(this)
        )
    }

    companion object
}
