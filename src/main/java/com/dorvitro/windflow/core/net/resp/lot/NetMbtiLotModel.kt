package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网络返回的 MBTI 抽签结果实体
 */
@Serializable
data class NetMbtiLotModel(
    val mbti: String,
    @SerialName("relevant_job") val relevantJob: String, // 使用 @SerialName 映射下划线命名
    @SerialName("character_summary") val characterSummary: List<String>,
    val introduction: String,
    @SerialName("full_text") val fullText: String
)
