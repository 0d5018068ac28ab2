/*
 * Builds a paged stream of orders. A Pager asks OrderDataSource for pages of 10 by page index
 * through CommonPagingSource. cachedIn(viewModelScope) keeps the loaded pages while this ViewModel
 * lives, so collectors that come back after a configuration change reuse them. getOrderListData
 * hands that one cached flow to the screen.
 */
package com.dorvitro.windflow.activities.order

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.net.base.CommonPagingSource
import com.dorvitro.windflow.core.net.base.EmptyPagingSource
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class OrderHistoryViewModel @Inject constructor(
    private val orderDataSource: OrderDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts as a pager over EmptyPagingSource. The init block below replaces it before any caller
     * can reach getOrderListData, because property initializers and init run in declaration order
     * during construction.
     */
    private var _orderListData: Flow<PagingData<Order>> =
        Pager(
            config = PagingConfig(10),
            pagingSourceFactory = {
                EmptyPagingSource<Order>()
            }
        ).flow.cachedIn(viewModelScope)

    init {
        // The PagingConfig page size of 10 matches the load size passed to queryOrderByPage, so
        // each page index maps to one batch of 10 orders.
        _orderListData =
            Pager(
                config = PagingConfig(10),
                pagingSourceFactory = {
                    CommonPagingSource { pageIndex ->
                        orderDataSource.queryOrderByPage(pageIndex, 10)
                    }
                }
            ).flow.cachedIn(viewModelScope)
    }

    fun getOrderListData(): Flow<PagingData<Order>> = _orderListData

}
