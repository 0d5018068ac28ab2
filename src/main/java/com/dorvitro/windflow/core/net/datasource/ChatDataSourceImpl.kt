/*
 * Fetches chat records, query hints and hint cards from ChatApi and turns each response into the
 * app's model types wrapped in Result. Every method follows the same two steps. First it runs the
 * API call on Dispatchers.IO, and any throw there returns a failure at once. Then it checks the
 * response code and converts the data. A non-200 code becomes ResponseServerError carrying the
 * code and msg, and any exception during conversion is also returned as a failure. The only shared
 * state is the injected api.
 */
package com.dorvitro.windflow.core.net.datasource

import android.util.Log
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.chat.GetChatQueryHintsResp
import com.dorvitro.windflow.core.net.api.ChatApi
import com.dorvitro.windflow.core.net.api.GetChatQueryHintsRequest
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.resp.ResponseServerError
import com.dorvitro.windflow.core.net.resp.chat.convertToChatQueryHintCard
import com.dorvitro.windflow.core.net.resp.chat.convertToChatRecord
import com.dorvitro.windflow.core.net.resp.chat.convertToGetChatQueryHintsResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Holds no mutable state beyond the api reference, so one instance can serve every caller.
 */
class ChatDataSourceImpl @Inject constructor(
    private val api: ChatApi
): ChatDataSource {
    override suspend fun queryChatRecordByPage(keyword:String?, chatMode:String?, startDate:String?, endDate:String?, pageNum:Int, pageSize:Int): Result<PageResult<ChatRecord>> {
        val resp = try {
            // Only the network call moves to IO; logging and conversion below run on the caller's
            // dispatcher.
            withContext(Dispatchers.IO) {
                api.queryChatRecordByPage(keyword,chatMode,startDate,endDate,pageNum,pageSize)
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            // Returning from inside the catch exits the method, so code below only runs with a
            // real response.
            return Result.failure(t)
        }
        // A second try keeps throws from reading or converting the body, such as a missing field,
        // out of the caller and reports them as failures.
        return try {
            Log.d("ChatDataSourceImpl", "Resp OK: $resp")
            // Only 200 counts as success; a response with code 401 and its msg turns into
            // ResponseServerError(401, msg).
            if (resp.code == 200) {
                // total is taken from the server's count rather than the size of this page's list.
                val total = resp.data.total
                val data = resp.data.list.map { convertToChatRecord(it) }
                Result.success(PageResult(total,data))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            Result.failure(t)
        }
    }

    override suspend fun queryChatRecordDetailInfo(id: String, sessionId: String): Result<ChatRecord> {
        val resp = try {
            withContext(Dispatchers.IO) {
                api.queryChatRecordDetailInfo(id,sessionId)
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            return Result.failure(t)
        }
        return try {
            Log.d("Api", "Resp OK: $resp")
            if (resp.code == 200) {
                // Reuses the same converter as the paged query, so a detail record and a list item
                // map identically.
                Result.success(convertToChatRecord(resp.data))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            Result.failure(t)
        }
    }

    override suspend fun getChatQueryHints(
        chatMode: String,
        subject: String,
        viewedQueryHints: List<String>,
        requestCount: Int
    ): Result<GetChatQueryHintsResp> {
        val resp = try {
            // The request body is built inside the first try, so a throw while constructing it is
            // also returned as a failure.
            val body = GetChatQueryHintsRequest(
                chatMode = chatMode,
                subject = subject,
                viewedQueryHints = viewedQueryHints,
                requestCount = requestCount,
            )
            withContext(Dispatchers.IO) {
                api.getChatQueryHints(body)
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            return Result.failure(t)
        }
        return try {
            Log.d("ChatApi", "Resp OK: $resp")
            if (resp.code == 200) {
                Result.success(convertToGetChatQueryHintsResp(resp.data))
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            Result.failure(t)
        }
    }

    override suspend fun getChatQueryHintCards(): Result<List<ChatQueryHintCard>> {
        val resp = try {
            withContext(Dispatchers.IO) { api.getChatQueryHintCards() }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            return Result.failure(t)
        }
        return try {
            Log.d("Api", "Resp OK: $resp")
            if (resp.code == 200) {
                // Each card is converted in order, and an empty list from the server yields a
                // successful empty list.
                Result.success(resp.data.map { convertToChatQueryHintCard(it) })
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (t: Throwable) {
            Log.d("Api", "Resp Error", t)
            Result.failure(t)
        }
    }
}
