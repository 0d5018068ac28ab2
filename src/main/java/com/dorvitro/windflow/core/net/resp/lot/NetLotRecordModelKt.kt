/*
 * Turns a decoded network lot record into the domain LotRecord, passing each nested context
 * through its own converter and parsing both timestamps with DateUtil.
 */
package com.dorvitro.windflow.core.net.resp.lot

import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.utils.DateUtil

fun convertToLotRecord(n: NetLotRecordModel): LotRecord {
    // Arguments are positional, so their order must match LotRecord's constructor, with createdAt
    // before updatedAt.
    return LotRecord(
        n.id,
        n.userId,
        n.lotSubject,
        n.lotCategory,
        n.lotContext,
        n.recordText,
        convertToGuanyinLotRecordContext(n.guanyinLotRecordContext),
        convertToTaroLotRecordContext(n.taroLotRecordContext),
        convertToJpLotRecordContext(n.jpLotRecordContext),
        convertToMbtiLotRecordContext(n.mbtiLotRecordContext),
        DateUtil.convertStringToDate(n.createdAt),
        DateUtil.convertStringToDate(n.updatedAt),
    )
}
