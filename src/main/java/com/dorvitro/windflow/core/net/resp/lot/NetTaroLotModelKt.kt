/*
 * Turns network-layer tarot draw responses into domain objects. convertToTaroLot copies a single
 * lot field for field, and convertToTaroLotRecordContext builds a whole draw record by running
 * each lot through convertToTaroLot, the numerology context through convertToNumerologyContext and
 * each interpretation part through convertToLotPart; map keeps list order and turns an empty list
 * into an empty one.
 */
@file:JvmName("NetTaroLotModelKt")

package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.TaroLot
import com.dorvitro.windflow.core.model.lot.TaroLotRecordContext
import com.dorvitro.windflow.core.net.resp.user.convertToNumerologyContext

/**
 * Every TaroLot field takes the same-named NetTaroLotModel field, with no checks or defaults.
 */
fun convertToTaroLot(n: NetTaroLotModel) = TaroLot(
    lotIndex = n.lotIndex,
    lotIndexCn = n.lotIndexCn,
    lotPosition = n.lotPosition,
    lotKeywords = n.lotKeywords,
    uprightKeywords = n.uprightKeywords,
    reversedKeywords = n.reversedKeywords,
    lotMeaning = n.lotMeaning,
    lotMeaningBrief = n.lotMeaningBrief,
    lotCardImage = n.lotCardImage,
    fullText = n.fullText
)


/**
 * 净值对象-抽牌记录
 */
fun convertToTaroLotRecordContext(n: NetTaroLotRecordContextModel) = TaroLotRecordContext(
    lotSubject = n.lotSubject,
    taroLots = n.taroLots.map { convertToTaroLot(it) },
    numerologyContext = convertToNumerologyContext(n.numerologyContext),
    lotInterpretation = n.lotInterpretation,
    lotInterpretationParts = n.lotInterpretationParts.map { convertToLotPart(it) },
    cardImgUrl = n.cardImgUrl,
)
