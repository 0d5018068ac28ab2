/*
 * Builds paged lists of chat and lot records for a history screen. Each list comes from a Pager
 * whose paging source asks a data source for one page at a time. When the tab is not selected, a
 * pager over EmptyPagingSource is returned instead. Otherwise the search inputs are joined into a
 * string key. If one of the two maps already holds a flow for that key, that flow is returned
 * again. This means a repeated search with the same inputs shares one cached flow instead of
 * starting a new query.
 */
package com.dorvitro.windflow.activities.record

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.core.net.base.CommonPagingSource
import com.dorvitro.windflow.core.net.base.EmptyPagingSource
import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.core.net.datasource.LotDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class RecordHistoryViewModel @Inject constructor(
    private val chatDataSource: ChatDataSource,
    private val lotDataSource: LotDataSource,
    savedStateHandle: SavedStateHandle,
) : ViewModel(){

    fun getChatRecordListFlow(
        tabSelected: Boolean,
        keyword: String,
        chatMode: String,
        startDate: String,
        endDate: String
    ): Flow<PagingData<ChatRecord>> {
        var flow = Pager(
            PagingConfig(PAGE_SIZE)
        ) {
            EmptyPagingSource<ChatRecord>()
        }.flow.cachedIn(viewModelScope)
        // An unselected tab gets a new flow over EmptyPagingSource, and that flow is never stored
        // in the map.
        if (!tabSelected) {
            return flow
        }
        // Example: keyword "a", chatMode "m" and dates "s" and "e" give the key
        // ChatRecord_a_m_s_e.
        var key = "ChatRecord_${keyword}_${chatMode}_${startDate}_$endDate"
        if (searchChatRecordListFlowMap.containsKey(key)) {
            return searchChatRecordListFlowMap[key]!!
        }
        val newFlow = Pager(
            PagingConfig(PAGE_SIZE)
        ) {
            // CommonPagingSource supplies currentPage. Each page then asks chatDataSource for
            // PAGE_SIZE rows with the same filters.
            CommonPagingSource { currentPage ->
                chatDataSource.queryChatRecordByPage(
                    keyword,
                    chatMode,
                    startDate,
                    endDate,
                    currentPage,
                    PAGE_SIZE
                )
            }
        }.flow.cachedIn(viewModelScope)
        // cachedIn ties the flow to viewModelScope. Storing it lets later calls with the same key
        // reuse its loaded pages for as long as the ViewModel lives.
        searchChatRecordListFlowMap[key] = newFlow
        return newFlow
    }

    fun getLotRecordListFlow(
        tabSelected: Boolean,
        keyword: String,
        startDate: String,
        endDate: String
    ): Flow<PagingData<LotRecord>> {
        var flow = Pager(
            PagingConfig(PAGE_SIZE)
        ) {
            EmptyPagingSource<LotRecord>()
        }.flow.cachedIn(viewModelScope)
        if (!tabSelected) {
            return flow
        }
        // Lot keys have no chat mode. For example, keyword "a" with dates "s" and "e" gives
        // LotRecord_a_s_e.
        var key = "LotRecord_${keyword}_${startDate}_$endDate"
        if (searchLotRecordListFlowMap.containsKey(key)) {
            return searchLotRecordListFlowMap[key]!!
        }
        val newFlow = Pager(
            PagingConfig(PAGE_SIZE)
        ) {
            CommonPagingSource { currentPage ->
                lotDataSource.queryLotRecordByPage(
                    keyword,
                    startDate,
                    endDate,
                    currentPage,
                    PAGE_SIZE,
                )
            }
        }.flow.cachedIn(viewModelScope)
        searchLotRecordListFlowMap[key] = newFlow
        return newFlow
    }

    companion object {
        /**
         * Serves as both the PagingConfig page size and the page-size argument sent with every
         * data source query.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Entries are only added, never removed, so every distinct search stays cached until the
     * ViewModel itself is gone.
     */
    private val searchChatRecordListFlowMap = mutableMapOf<String, Flow<PagingData<ChatRecord>>>()

    private val searchLotRecordListFlowMap = mutableMapOf<String, Flow<PagingData<LotRecord>>>()
}
