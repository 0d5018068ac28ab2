/*
 * Always yields one empty page with no next key, so a list bound to it shows nothing and stops
 * loading.
 */
package com.dorvitro.windflow.core.net.base

import androidx.paging.PagingSource
import androidx.paging.PagingState

class EmptyPagingSource<T : Any> : PagingSource<Int, T>() {
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val currentPage = params.key ?: 1
        return LoadResult.Page(
            data = emptyList(),
            prevKey = if (currentPage == 1) null else currentPage - 1,
            nextKey = null
        )
    }

}
