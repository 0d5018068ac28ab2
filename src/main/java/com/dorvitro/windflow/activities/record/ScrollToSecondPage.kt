/*
 * Suspends while the pager animates to page 1.
 */
package com.dorvitro.windflow.activities.record

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToSecondPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(page = 1)
}
