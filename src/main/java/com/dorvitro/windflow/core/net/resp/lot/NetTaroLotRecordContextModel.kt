/*
 * Maps a lot record's snake_case JSON onto typed Kotlin properties; no field has a default, so any
 * missing key fails decoding.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.net.resp.user.NetNumerologyContextModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer requires the nested lot, numerology and part models to be serializable
 * too.
 */
@Serializable
data class NetTaroLotRecordContextModel(

    @SerialName("lot_subject")
    val lotSubject: String,

    @SerialName("taro_lots")
    val taroLots: List<NetTaroLotModel>,

    @SerialName("numerology_context")
    val numerologyContext: NetNumerologyContextModel,

    @SerialName("lot_interpretation")
    val lotInterpretation: String,

    @SerialName("lot_interpretation_parts")
    val lotInterpretationParts: List<NetLotPartModel>,

    @SerialName("card_img_url")
    val cardImgUrl: String
)
