/*
 * Turns Guanyin lot network models into core domain models, field by field, under the Java class
 * name NetGuanyinLotModelKt. The record-context converter calls the lot converter, which in turn
 * calls the opportunity converter, and it also uses numerology and lot-part converters from
 * elsewhere.
 */
@file:JvmName("NetGuanyinLotModelKt")

package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.GuanyinLot
import com.dorvitro.windflow.core.model.lot.GuanyinLotOpportunity
import com.dorvitro.windflow.core.model.lot.GuanyinLotRecordContext
import com.dorvitro.windflow.core.net.resp.user.convertToNumerologyContext

/**
 * Scalars and lists are copied as they are; only lotOpportunity is mapped element by element, so
 * an empty list stays empty.
 */
fun convertToGuanyinLot(n: NetGuanyinLotModel): GuanyinLot {
    return GuanyinLot(
        lotIndex = n.lotIndex,
        lotIndexCn = n.lotIndexCn,
        lotName = n.lotName,
        lotGoodness = n.lotGoodness,
        lotLocate = n.lotLocate,
        lotPoem = n.lotPoem,
        lotPoemExplanation = n.lotPoemExplanation,
        lotPoemInterpretation = n.lotPoemInterpretation,
        lotOpportunity = n.lotOpportunity.map { convertToGuanyinLotOpportunity(it) },
        lotStory = n.lotStory,
        fullText = n.fullText,
    )
}

fun convertToGuanyinLotOpportunity(n: NetGuanyinLotOpportunityModel): GuanyinLotOpportunity {
    return GuanyinLotOpportunity(
        subject = n.subject,
        prediction = n.prediction,
    )
}

/**
 * Converts the nested lot and numerology context, and maps both part lists through
 * convertToLotPart in their order; the remaining fields pass through unchanged.
 */
fun convertToGuanyinLotRecordContext(n: NetGuanyinLotRecordContextModel): GuanyinLotRecordContext {
    return GuanyinLotRecordContext(
        lotSubject = n.lotSubject,
        guanyinLot = convertToGuanyinLot(n.guanyinLot),
        numerologyContext = convertToNumerologyContext(n.numerologyContext),
        lotInterpretation = n.lotInterpretation,
        lotInterpretationParts = n.lotInterpretationParts.map { convertToLotPart(it) },
        lotPlainInterpretation = n.lotPlainInterpretation,
        lotPlainInterpretationParts = n.lotPlainInterpretationParts.map { convertToLotPart(it) },
        cardImgUrl = n.cardImgUrl,
    )
}
