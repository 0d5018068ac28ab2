/*
 * Serializable response that holds a list of chat query hints and a reset flag.
 */
package com.dorvitro.windflow.core.net.resp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetGetChatQueryHintsRespModel(
    val reset: Boolean,
    @SerialName("query_hints")
    val queryHints: List<String>
)
