/*
 * Tracks which of four pages, numbered 0 to 3, the first-entry flow shows, and exposes the index
 * as a read-only StateFlow. Each mutator clamps or ignores moves outside that range, so observers
 * only ever see 0, 1, 2 or 3.
 */
package com.dorvitro.windflow.activities.firstenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * First Enter 流程的 ViewModel
 * 
 * 管理第一進場景的狀態
 * - 當前頁面追蹤
 * - 導航邏輯
 */
class FirstEnterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    
    // 當前頁面狀態
    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()
    
    // 前進到下一頁
    fun nextPage() {
        if (_currentPage.value < 3) { // 總共 4 頁 (0-3)
            _currentPage.value += 1
        }
    }
    
    // 後退到上一頁
    fun previousPage() {
        if (_currentPage.value > 0) {
            _currentPage.value -= 1
        }
    }
    
    // 直接設定頁面
    fun setPage(page: Int) {
        // Out-of-range requests such as setPage(4) or setPage(-1) are dropped and leave the
        // current page unchanged.
        if (page in 0..3) {
            _currentPage.value = page
        }
    }
    
    // 是否為最後一頁
    fun isLastPage(): Boolean {
        return _currentPage.value == 3
    }
}
