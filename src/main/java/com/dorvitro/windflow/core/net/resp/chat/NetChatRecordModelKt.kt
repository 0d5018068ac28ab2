/*
 * Maps the network chat models onto the domain chat types, with one function per type, copying
 * fields one to one. convertToChatRecord is the entry point: it converts the summary, passes every
 * round through convertToChatRound, which in turn converts that round's token usage, and parses
 * both timestamp strings with DateUtil. The functions hold no state and can be called in any
 * order.
 */
@file:JvmName("NetChatRecordModelKt")

package com.dorvitro.windflow.core.net.resp.chat

import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.chat.ChatRound
import com.dorvitro.windflow.core.model.chat.ChatSummary
import com.dorvitro.windflow.core.model.chat.LLMTokenUsageData
import com.dorvitro.windflow.utils.DateUtil

/**
 * Only the title is passed into ChatSummary.
 */
fun convertToChatSummary(n: NetChatSummaryModel): ChatSummary {
    return ChatSummary(title = n.title)
}

/**
 * Copies each token count and balance field unchanged, with no totals or unit conversions computed
 * here.
 */
fun convertToLLMTokenUsageData(n: NetLLMTokenUsageDataModel): LLMTokenUsageData {
    return LLMTokenUsageData(
        qwenTurboInput = n.qwenTurboInput,
        qwenTurboOutput = n.qwenTurboOutput,
        qwenPlusInput = n.qwenPlusInput,
        qwenPlusOutput = n.qwenPlusOutput,
        qwenMaxInput = n.qwenMaxInput,
        qwenMaxOutput = n.qwenMaxOutput,
        qwenQwqInput = n.qwenQwqInput,
        qwenQwqOutput = n.qwenQwqOutput,
        deepseekR1Input = n.deepseekR1Input,
        deepseekR1Output = n.deepseekR1Output,
        fenglingBalanceCost = n.fenglingBalanceCost,
        userBeforeFenglingBalance = n.userBeforeFenglingBalance,
        userAfterFenglingBalance = n.userAfterFenglingBalance,
    )
}

fun convertToChatRound(n: NetChatRoundModel): ChatRound {
    return ChatRound(
        queryUuid = n.queryUuid,
        chatMode = n.chatMode,
        query = n.query,
        queryMsgId = n.queryMsgId,
        thinking = n.thinking,
        response = n.response,
        responseMsgId = n.responseMsgId,
        responseChunks = n.responseChunks,
        queryAt = n.queryAt,
        thinkTimeConsume = n.thinkTimeConsume,
        responseTimeConsume = n.responseTimeConsume,
        chatRoundTag = n.chatRoundTag,
        usage = convertToLLMTokenUsageData(n.usage)
    )
}

/**
 * map keeps the rounds in their input order, and an empty round list gives an empty list.
 */
fun convertToChatRecord(n: NetChatRecordModel): ChatRecord {
    return ChatRecord(
        id = n.id,
        userId = n.userId,
        sessionId = n.sessionId,
        chatSummary = convertToChatSummary(n.chatSummary),
        chatRoundList = n.chatRoundList.map { convertToChatRound(it) },
        createdAt = DateUtil.convertStringToDate(n.createdAt),
        updatedAt = DateUtil.convertStringToDate(n.updatedAt)
    )
}
