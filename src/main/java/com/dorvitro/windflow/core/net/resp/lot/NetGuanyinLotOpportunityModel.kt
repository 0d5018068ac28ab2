package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.Serializable

/**
 * 观音灵签 - 机缘参透
 */
@Serializable
data class NetGuanyinLotOpportunityModel(
    val subject: String,
    val prediction: String
)
