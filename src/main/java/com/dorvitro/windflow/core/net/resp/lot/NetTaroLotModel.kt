package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网络层-塔罗牌抽牌结果-卦签
 */
@Serializable
data class NetTaroLotModel(
    @SerialName("lot_index") val lotIndex: Int,
    @SerialName("lot_index_cn") val lotIndexCn : String,
    @SerialName("lot_position") val lotPosition : String,
    @SerialName("lot_keywords") val lotKeywords : List<String>,
    @SerialName("upright_keywords") val uprightKeywords : List<String>,
    @SerialName("reversed_keywords") val reversedKeywords : List<String>,
    @SerialName("lot_meaning") val lotMeaning : String,
    @SerialName("lot_meaning_brief") val lotMeaningBrief : String,
    @SerialName("lot_card_image") val lotCardImage : String,
    @SerialName("full_text") val fullText : String
)
