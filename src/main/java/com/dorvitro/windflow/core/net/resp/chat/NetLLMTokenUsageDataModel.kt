/*
 * Decodes a token-usage record with kotlinx.serialization, mapping snake_case JSON keys to
 * properties: input and output counts for five model keys, plus a balance cost and the balance
 * before and after.
 */
package com.dorvitro.windflow.core.net.resp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a non-null Int without default, so a missing key or a null value fails
 * decoding.
 */
@Serializable
data class NetLLMTokenUsageDataModel(
    @SerialName("qwen_turbo_input")
    val qwenTurboInput: Int,
    @SerialName("qwen_turbo_output")
    val qwenTurboOutput: Int,
    @SerialName("qwen_plus_input")
    val qwenPlusInput: Int,
    @SerialName("qwen_plus_output")
    val qwenPlusOutput: Int,
    @SerialName("qwen_max_input")
    val qwenMaxInput: Int,
    @SerialName("qwen_max_output")
    val qwenMaxOutput: Int,
    @SerialName("qwen_qwq_input")
    val qwenQwqInput: Int,
    @SerialName("qwen_qwq_output")
    val qwenQwqOutput: Int,
    @SerialName("deepseek_r1_input")
    val deepseekR1Input: Int,
    @SerialName("deepseek_r1_output")
    val deepseekR1Output: Int,
    @SerialName("fengling_balance_cost")
    val fenglingBalanceCost: Int,
    @SerialName("user_before_fengling_balance")
    val userBeforeFenglingBalance: Int,
    @SerialName("user_after_fengling_balance")
    val userAfterFenglingBalance: Int,
)
