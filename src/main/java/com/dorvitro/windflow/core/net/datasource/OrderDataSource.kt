/*
 * Declares the order operations a data source must offer: a paged order query, order creation from
 * a purchase item and payment details, and redemption of an exchange code, each returning a
 * Result.
 */
package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.net.base.PageResult
import com.dorvitro.windflow.core.net.base.Result

interface OrderDataSource {
    suspend fun queryOrderByPage(
        pageNum: Int,
        pageSize: Int
    ): Result<PageResult<Order>>

    suspend fun createOrder(
        productPurchaseItem: String,
        payChannel: String,
        payContext: String
    ): Result<Order>

    suspend fun consumeExchangeCode(
        exchangeCode: String,
        consumeChannel: String
    ): Result<String>
}
