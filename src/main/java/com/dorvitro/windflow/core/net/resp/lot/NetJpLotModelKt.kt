package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.JpLot
import com.dorvitro.windflow.core.model.lot.JpLotRecordContext
import com.dorvitro.windflow.core.net.resp.user.convertToNumerologyContext

/**
 * Field-for-field mapping with renames only: lot_index becomes lotNumber, lot_index_cn becomes
 * lotChineseText, full_text becomes lotFullText.
 */
internal fun convertToJpLot(n: NetJpLotModel) = JpLot(
    lotNumber = n.lotIndex,
    lotChineseText = n.lotIndexCn,
    lotFortune = n.lotFortune,
    lotPoem = n.lotPoem,
    lotPoemExplanation = n.lotPoemExplanation,
    lotPoemInterpretation = n.lotPoemInterpretation,
    lotMeaning = n.lotMeaning,
    lotFullText = n.fullText
)

/**
 * Nested models are converted too. Both part lists keep their order and size, and an empty list
 * stays empty.
 */
internal fun convertToJpLotRecordContext(n: NetJpLotRecordContextModel) = JpLotRecordContext(
    lotSubject = n.lotSubject,
    jpLot = convertToJpLot(n.jpLot),
    numerologyContext = convertToNumerologyContext(n.numerologyContext),
    lotInterpretation = n.lotInterpretation,
    lotInterpretationParts = n.lotInterpretationParts.map { convertToLotPart(it) },
    lotPlainInterpretation = n.lotPlainInterpretation,
    lotPlainInterpretationParts = n.lotPlainInterpretationParts.map { convertToLotPart(it) },
    cardImgUrl = n.cardImgUrl
)
