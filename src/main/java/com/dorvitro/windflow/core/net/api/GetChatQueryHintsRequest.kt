/*
 * JSON body for getChatQueryHints; each SerialName maps a property to its snake_case key, for
 * example requestCount to request_count.
 */
package com.dorvitro.windflow.core.net.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetChatQueryHintsRequest(
    @SerialName("chat_mode") val chatMode: String,
    @SerialName("subject") val subject: String,
    @SerialName("viewed_query_hints") val viewedQueryHints: List<String>,
    @SerialName("request_count") val requestCount: Int
)
