/*
 * Carries a chat summary's title as a serializable network response shape.
 */
package com.dorvitro.windflow.core.net.resp.chat

import kotlinx.serialization.Serializable

@Serializable
data class NetChatSummaryModel(
    val title: String
)
