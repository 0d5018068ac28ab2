/*
 * Declares the chat data operations as suspending calls that each return a Result: filtered, paged
 * record queries, loading a single record's detail, and fetching query hints and hint cards.
 */
package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.chat.GetChatQueryHintsResp
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result

interface ChatDataSource {
    /**
     * Every filter may be null, while pageNum and pageSize are always required.
     */
    suspend fun queryChatRecordByPage(keyword:String?, chatMode:String?, startDate:String?, endDate:String?, pageNum:Int, pageSize:Int): Result<PageResult<ChatRecord>>
    suspend fun queryChatRecordDetailInfo(id:String, sessionId:String):Result<ChatRecord>
    suspend fun getChatQueryHints(chatMode:String, subject:String, viewedQueryHints:List<String>, requestCount:Int):Result<GetChatQueryHintsResp>
    suspend fun getChatQueryHintCards(): Result<List<ChatQueryHintCard>>
}
