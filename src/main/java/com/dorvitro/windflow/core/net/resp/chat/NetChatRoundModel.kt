/*
 * Describes one round of a chat as received over the network, pairing a query with the model's
 * reply, timing and token usage.
 */
package com.dorvitro.windflow.core.net.resp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization decodes this from snake_case JSON keys through the SerialName mappings,
 * and the other fields use their own names. No property has a default or is nullable, so a missing
 * key or a null value makes decoding fail.
 */
@Serializable
data class NetChatRoundModel(
    //问询对话唯一标识
    @SerialName("query_uuid")
    val queryUuid: String,
    //问询对话模式
    @SerialName("chat_mode")
    val chatMode: String,
    //问询内容
    val query: String,
    //问询消息id
    @SerialName("query_msg_id")
    val queryMsgId: String,
    //LLM思考过程内容
    val thinking: String,
    //大模型问询回复内容
    val response: String,
    //大模型问询回复消息id
    @SerialName("response_msg_id")
    val responseMsgId: String,
    //大模型回复内容分段记录
    @SerialName("response_chunks")
    val responseChunks: List<List<String>>,
    //对话时间
    @SerialName("query_at")
    val queryAt: String,
    //大模型思考用时
    @SerialName("think_time_consume")
    val thinkTimeConsume: Long,
    //大模型问询耗时
    @SerialName("response_time_consume")
    val responseTimeConsume: Long,
    //对话轮次标签
    @SerialName("chat_round_tag")
    val chatRoundTag: String,
    val usage: NetLLMTokenUsageDataModel
)
