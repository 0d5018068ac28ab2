package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result

/**
 * Every method returns the project's net.base Result, not kotlin.Result, so callers must handle
 * failures through that type rather than catching exceptions.
 */
interface LotDataSource {
    /**
     * 添加批次记录
     * @param lotSubject 批次主题
     * @param lotCategory 批次类别
     */
    suspend fun addLotRecord(lotSubject: String, lotCategory: String): com.dorvitro.windflow.core.net.base.Result<LotRecord>

    /**
     * 查询批次记录
     * @param keyword 关键字
     * @param startDate 查询的开始日期
     * @param endDate 查询的结束日期
     * @param pageNum 查询的页码
     * @param pageSize 查询的数目
     * */
    suspend fun queryLotRecordByPage(
        keyword: String,
        startDate: String,
        endDate: String,
        pageNum: Int,
        pageSize: Int,
    ): com.dorvitro.windflow.core.net.base.Result<PageResult<LotRecord>>

    /**
     * 查询批次详细
     * @param id lot id
     * */
    suspend fun queryLotRecordDetailInfo(id: String): com.dorvitro.windflow.core.net.base.Result<LotRecord>
}
