package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.Serializable

/**
 * 读取产品动作余额返回
 */
@Serializable
data class NetProductActionBalanceModel(
    /**
     * 动作类型
     */
    val action: String,
    /**
     * 剩余次数
     */
    val balance: Int
)
