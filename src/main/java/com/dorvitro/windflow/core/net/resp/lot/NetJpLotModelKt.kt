/*
 * Turns network response models for lots into domain models; a record context is built by
 * converting its nested lot, its numerology context and each interpretation part, keeping list
 * order.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.JpLot
import com.dorvitro.windflow.core.model.lot.JpLotRecordContext
import com.dorvitro.windflow.core.net.resp.user.convertToNumerologyContext

/**
 * Field-for-field mapping.
 */
internal fun convertToJpLot(n: NetJpLotModel) = JpLot(
    lotIndex = n.lotIndex,
    lotIndexCn = n.lotIndexCn,
    lotFortune = n.lotFortune,
    lotPoem = n.lotPoem,
    lotPoemExplanation = n.lotPoemExplanation,
    lotPoemInterpretation = n.lotPoemInterpretation,
    lotMeaning = n.lotMeaning,
    fullText = n.fullText
)

/**
 * Both part lists are mapped element by element, so an empty list gives an empty list, while the
 * subject, interpretation strings and image URL pass through unchanged.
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
