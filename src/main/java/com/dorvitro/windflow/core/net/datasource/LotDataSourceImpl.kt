/*
 * Each lot request here is wrapped in a try block and run on the IO dispatcher, and its response
 * is mapped into Result. A code of 200 gives success with the data converted to LotRecord, any
 * other code gives a ResponseServerError carrying the server's code and message, and any thrown
 * error becomes a failure holding that error.
 */
package com.dorvitro.windflow.core.net.datasource

import android.util.Log

import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.core.net.api.LotApi
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.lot.convertToLotRecord

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LotDataSourceImpl @Inject constructor(private val api: LotApi) : LotDataSource {
    override suspend fun queryLotRecordByPage(
        keyword: String,
        startDate: String,
        endDate: String,
        pageNum: Int,
        pageSize: Int
    ): Result<PageResult<LotRecord>> {
        return try {
            val call = withContext(Dispatchers.IO) {
                api.queryLotRecordByPage(keyword, startDate, endDate, pageNum, pageSize)
            }
            val resp = call
            Log.d("LotDataSourceImpl", "Resp OK: ${resp}")
            // Only an exact 200 counts as success, so every other code, including other 2xx
            // values, goes to the failure branch.
            if (resp.code == 200) {
                val total = resp.data.total
                val list = resp.data.list
                val newList = list.map { convertToLotRecord(it) }
                // The server's total is passed on unchanged, so it can exceed the size of this
                // page's list, for example a total of 50 with a pageSize of 10.
                Result.success(PageResult(total, newList))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Throwable) {
            // Catching Throwable means network, parsing and conversion errors all reach callers as
            // a failed Result instead of a thrown exception.
            Log.d("Api", "Resp Error", e)
            Result.failure(e)
        }
    }

    override suspend fun queryLotRecordDetailInfo(id: String): Result<LotRecord> {
        return try {
            val call = withContext(Dispatchers.IO) {
                api.queryLotRecordDetailInfo(id)
            }
            val resp = call
            Log.d("Api", "Resp OK: ${resp}")
            if (resp.code == 200) {
                Result.success(convertToLotRecord(resp.data))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            Result.failure(e)
        }
    }

    override suspend fun addLotRecord(lotSubject: String, lotCategory: String): Result<LotRecord> {
        return try {
            val call = withContext(Dispatchers.IO) {
                // execute() runs the request synchronously and blocks its thread, which is why it
                // runs inside withContext(Dispatchers.IO).
                api.addLotRecord(lotSubject, lotCategory).execute()
            }
            // A missing body returns a failure with code -1 straight away, skipping the log and
            // the code check.
            val resp = call.body() ?: return Result.failure(ResponseServerError(-1, "error"))
            Log.d("Api", "Resp OK: ${resp}")
            if (resp.code == 200) {
                Result.success(convertToLotRecord(resp.data))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Throwable) {
            Log.d("Api", "Resp Error", e)
            Result.failure(e)
        }
    }
}
