package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.Serializable

/**
 * One titled section of a lot interpretation.
 */
@Serializable
data class NetLotPartModel(
    val title: String,
    val text: String
)
