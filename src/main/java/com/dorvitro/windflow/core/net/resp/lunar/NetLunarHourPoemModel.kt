package com.dorvitro.windflow.core.net.resp.lunar

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网络农历时辰运势（诗词）模型
 */
@Serializable
data class NetLunarHourPoemModel(
    /** 时辰总结词 */
    @SerialName("summary_word") val summaryWord: String,
    /** 诗词内容 */
    val poem: String,
    /** 诗词来源 */
    val source: String,
    /** 诗词简介 */
    val intro: String
)
