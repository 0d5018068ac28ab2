/*
 * Converts network lot responses into domain models; the record-context converter reuses the MBTI
 * converter and delegates nested numerology and lot-part fields to other converters.
 */
@file:JvmName("NetMbtiLotModelKt")

package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.MbtiLot
import com.dorvitro.windflow.core.model.lot.MbtiLotRecordContext
import com.dorvitro.windflow.core.net.resp.user.convertToNumerologyContext

/**
 * 将 NetMbtiLotModel 转换为 Domain 模型 MbtiLot
 */
fun convertToMbtiLot(n: NetMbtiLotModel): MbtiLot {
    // Arguments are positional, so their order must match the MbtiLot constructor; swapping
    // same-typed String fields would compile but mix up the values.
    return MbtiLot(
        n.mbti,
        n.relevantJob,
        n.characterSummary,
        n.introduction,
        n.fullText
    )
}

/**
 * 将 NetMbtiLotRecordContextModel 转换为 Domain 模型 MbtiLotRecordContext
 */
fun convertToMbtiLotRecordContext(n: NetMbtiLotRecordContextModel): MbtiLotRecordContext {
    // Interpretation parts are converted one by one with map, so an empty list gives an empty
    // list.
    return MbtiLotRecordContext(
        n.lotSubject,
        convertToMbtiLot(n.mbtiLot),
        convertToNumerologyContext(n.numerologyContext),
        n.lotInterpretation,
        n.lotInterpretationParts.map { convertToLotPart(it) },
        n.lotConclusionSummary,
        n.cardImgUrl
    )
}
