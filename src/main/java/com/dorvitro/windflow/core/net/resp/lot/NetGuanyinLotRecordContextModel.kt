/*
 * Holds one lot record as received over the network, mapping the snake_case JSON keys onto
 * camelCase properties through kotlinx.serialization.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.net.resp.user.NetNumerologyContextModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All eight properties are non-nullable and have no defaults, so decoding throws a
 * SerializationException when any of these keys is missing from the JSON.
 */
@Serializable
data class NetGuanyinLotRecordContextModel(
    @SerialName("lot_subject")
    val lotSubject: String,
    @SerialName("guanyin_lot")
    val guanyinLot: NetGuanyinLotModel,
    @SerialName("numerology_context")
    val numerologyContext: NetNumerologyContextModel,
    @SerialName("lot_interpretation")
    val lotInterpretation: String,
    @SerialName("lot_interpretation_parts")
    val lotInterpretationParts: List<NetLotPartModel>,
    @SerialName("lot_plain_interpretation")
    val lotPlainInterpretation: String,
    @SerialName("lot_plain_interpretation_parts")
    val lotPlainInterpretationParts: List<NetLotPartModel>,
    @SerialName("card_img_url")
    val cardImgUrl: String
)
