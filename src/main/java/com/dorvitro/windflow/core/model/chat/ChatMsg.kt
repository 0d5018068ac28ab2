/*
 * Holds one chat message whose fields map to snake_case JSON keys under both Gson and
 * kotlinx.serialization, so either library uses the same names; only the section list can be
 * reassigned.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsg(
    @SerializedName("session_id") @SerialName("session_id") val sessionId: String,
    @SerializedName("query_uuid") @SerialName("query_uuid") val queryUuid: String,
    @SerializedName("chat_mode") @SerialName("chat_mode") val chatMode: String,
    val role: String,
    @SerializedName("msg_id") @SerialName("msg_id") val msgId: String,
    @SerializedName("msg_sections") @SerialName("msg_sections") var msgSections: List<ChatMsgSection>,
    @SerializedName("is_finish") @SerialName("is_finish") val isFinish: Boolean,
) {
    companion object

    /**
     * Computed on each read, not serialized; for example, queryUuid "q1" with role "user" gives
     * "q1-user".
     */
    val id: String
        get() = queryUuid + "-" + role
}
