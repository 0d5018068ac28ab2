package com.dorvitro.windflow.activities.lot

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.absoluteValue

/**
 * Horizontal pager of lot category cards; cards away from the current page
 * are drawn smaller and more transparent.
 */
@Composable
internal fun ColumnScope.LotCategoryPager(
    lotCardPagerState: PagerState,
    sw: Int,
    rpx: Double,
    extendedAllLotCategories: List<String>
) {
    // 217.16 is twice 108.58, so each card box is narrower than the screen by both side paddings.
    // With rpx 1 and sw 400, a 182.84 dp card leaves the neighbouring cards peeking in.
    HorizontalPager(
        state = lotCardPagerState,
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterHorizontally),
        contentPadding = PaddingValues(horizontal = (rpx * 108.58).dp),
        beyondViewportPageCount = 1,
        pageContent = { page ->
            // Calculate the absolute offset for the current page from the
            // scroll position. We use the absolute value which allows us to mirror
            // any effects for both directions
            val pageOffset =
                (
                        (lotCardPagerState.currentPage - page) + lotCardPagerState
                            .currentPageOffsetFraction
                        ).absoluteValue
            val scale = lerp(
                start = 0.6f,
                stop = 1f,
                fraction = 1f - pageOffset.coerceIn(0f, 1f)
            )
            val alpha = lerp(
                start = 0.82f,
                stop = 1f,
                fraction = 1f - pageOffset.coerceIn(0f, 1f)
            )
            Box(
                modifier = Modifier.width((sw - rpx * 217.16).dp),
                contentAlignment = Alignment.Center
            ) {
                // The modulo lets the pager have more pages than categories by wrapping the index.
                // An empty list throws an ArithmeticException.
                LotCategoryCard(
                    desc = extendedAllLotCategories[page % extendedAllLotCategories.size],
                    pagerScale = scale,
                    pageAlpha = alpha,
                )
            }
        }
    )
}
