/*
 * Describes one chat record in serialized form, with snake_case JSON keys mapped onto camelCase
 * properties through SerialName, including its summary and ordered list of rounds.
 */
package com.dorvitro.windflow.core.net.resp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so kotlinx.serialization fails to decode a record that is
 * missing any of these keys.
 */
@Serializable
data class NetChatRecordModel(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("chat_summary")
    val chatSummary: NetChatSummaryModel,
    @SerialName("chat_round_list")
    val chatRoundList: List<NetChatRoundModel>,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
)
