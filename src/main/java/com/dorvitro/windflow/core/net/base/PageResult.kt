/*
 * One page of items with the total count across all pages.
 */
package com.dorvitro.windflow.core.net.base

data class PageResult<T>(
    /** 总数 **/
    var total: Int,
    /** 列表对象 **/
    val list: List<T>,
)
