package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 兑换码使用情况模型
 */
@Serializable
data class NetExchangeCodeUsageModel(

    /**
     * 已使用数量
     */
    @SerialName(value = "usage_count")
    val usageCount: Int,
)
