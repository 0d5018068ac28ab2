/*
 * Suspends while the pager animates to page 0.
 */
package com.dorvitro.windflow.activities.record

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(page = 0)
}
