package com.dorvitro.windflow.core.net.resp.order

import com.dorvitro.windflow.core.model.order.ExchangeCode
import com.dorvitro.windflow.utils.DateUtil

/**
 * Arguments are positional, so their order must follow the ExchangeCode constructor.
 */
fun convertToExchangeCode(n: NetExchangeCodeModel): ExchangeCode {
    return ExchangeCode(
        n.id,
        n.exchangeCode,
        n.productPurchaseItem,
        n.productAmount,
        n.userId,
        DateUtil.convertStringToDate(n.createdAt),
        DateUtil.convertStringToDate(n.updatedAt)
    )
}
