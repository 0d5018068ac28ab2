/*
 * Adapts a suspend page-fetching function into a Paging 3 source keyed by 1-based page numbers,
 * turning its Success or Failure into a page or an error.
 */
package com.dorvitro.windflow.core.net.base

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState

class CommonPagingSource<T : Any>(
    private val block: suspend (page: Int) -> Result<PageResult<T>>,
) : PagingSource<Int, T>() {

    /**
     * Returning null makes every refresh restart from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        try {
            val currentPage = params.key ?: 1
            val result = block(currentPage)
            return when (result) {
                is Success -> {
                    Log.d("PagingSource", "loadSize ${params.loadSize}")
                    // The last page is judged by COMMON_PAGE_SIZE, not loadSize: with total 25,
                    // page 2 checks 20 < 25 and links page 3, which checks 30 < 25 and ends.
                    LoadResult.Page(
                        data = result.data.list,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (currentPage * COMMON_PAGE_SIZE < result.data.total) currentPage + 1 else null
                    )
                }

                is Failure -> LoadResult.Error(result.error)
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

}
