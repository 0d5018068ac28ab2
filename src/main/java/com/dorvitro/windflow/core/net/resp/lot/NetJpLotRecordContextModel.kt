/*
 * Gives the serialized JSON shape of a lot record context, which joins the lot subject and jpLot
 * with numerology context, interpretations and a card image URL.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.net.resp.user.NetNumerologyContextModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding fails if any key is missing or null; each
 * interpretation arrives both as one string and as a list of parts.
 */
@Serializable
data class NetJpLotRecordContextModel(
    @SerialName("lot_subject") val lotSubject: String,
    @SerialName("jp_lot") val jpLot: NetJpLotModel,
    @SerialName("numerology_context") val numerologyContext: NetNumerologyContextModel,
    @SerialName("lot_interpretation") val lotInterpretation: String,
    @SerialName("lot_interpretation_parts") val lotInterpretationParts: List<NetLotPartModel>,
    @SerialName("lot_plain_interpretation") val lotPlainInterpretation: String,
    @SerialName("lot_plain_interpretation_parts") val lotPlainInterpretationParts: List<NetLotPartModel>,
    @SerialName("card_img_url") val cardImgUrl: String
)
