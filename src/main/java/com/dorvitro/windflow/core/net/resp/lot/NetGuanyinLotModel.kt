/*
 * Declares the JSON shape of one Guanyin lot received from the network, binding each snake_case
 * key to a Kotlin property through kotlinx.serialization.
 */
package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding throws if any listed key is missing; the three poem
 * fields are string arrays and lot_opportunity is an array of nested opportunity objects.
 */
@Serializable
data class NetGuanyinLotModel(
    @SerialName("lot_index") val lotIndex: Int,
    @SerialName("lot_index_cn")
    val lotIndexCn: String,
    @SerialName("lot_name")
    val lotName: String,
    @SerialName("lot_goodness")
    val lotGoodness: String,
    @SerialName("lot_locate")
    val lotLocate: String,
    @SerialName("lot_poem")
    val lotPoem: List<String>,
    @SerialName("lot_poem_explanation")
    val lotPoemExplanation: List<String>,
    @SerialName("lot_poem_interpretation")
    val lotPoemInterpretation: List<String>,
    @SerialName("lot_opportunity")
    val lotOpportunity: List<NetGuanyinLotOpportunityModel>,
    @SerialName("lot_story")
    val lotStory: String,
    @SerialName("full_text")
    val fullText: String,
)
