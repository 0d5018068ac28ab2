/*
 * Carries one lot entry decoded from JSON, mapping each snake_case wire key to a camelCase
 * property.
 */
package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any listed key is missing from the JSON.
 */
@Serializable
data class NetJpLotModel(
    @SerialName("lot_index") val lotIndex: Int,
    @SerialName("lot_index_cn") val lotIndexCn: String,
    @SerialName("lot_fortune") val lotFortune: String,
    @SerialName("lot_poem") val lotPoem: List<String>,
    @SerialName("lot_poem_explanation") val lotPoemExplanation: String,
    @SerialName("lot_poem_interpretation") val lotPoemInterpretation: List<String>,
    @SerialName("lot_meaning") val lotMeaning: String,
    @SerialName("full_text") val fullText: String
)
