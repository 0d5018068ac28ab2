package com.dorvitro.windflow.components.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Renders the year, month and day pickers as three vertical pagers in sequence. Each is one third
 * of sepLineWidth wide, so together they span sepLineWidth.
 */
internal class DateSheetPagersContent(
    private val yearChoicePagerState: PagerState,
    private val sepLineWidth: Double,
    private val sheetHeight: Double,
    private val rpx: Double,
    private val verticalPadding: Float,
    private val monthChoicePagerState: PagerState,
    private val dayChoicePagerState: PagerState,
    private val choiceFontSize: TextUnit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Height is sheetHeight minus 36 rpx. For example, a sheet height of 300 with rpx 0.5
        // gives a 282 dp pager. One extra page is composed beyond the viewport on each side.
        VerticalPager(
            state = yearChoicePagerState,
            modifier = Modifier
                .width((sepLineWidth/3).dp)
                .height((sheetHeight - 36 * rpx).dp),
            contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
            beyondViewportPageCount = 1,
            pageContent = YearPageContent(
                yearChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize
            )
        )
        VerticalPager(
            state = monthChoicePagerState,
            modifier = Modifier
                .width((sepLineWidth / 3).dp)
                .height((sheetHeight - 36 * rpx).dp),
            contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
            beyondViewportPageCount = 1,
            pageContent = MonthPageContent(
                monthChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize
            )
        )
        // The day page content also receives the year and month pager states, not just its own.
        VerticalPager(
            state = dayChoicePagerState,
            modifier = Modifier
                .width((sepLineWidth / 3).dp)
                .height((sheetHeight - 36 * rpx).dp),
            contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
            beyondViewportPageCount = 1,
            pageContent = DayPageContent(
                dayChoicePagerState,
                yearChoicePagerState,
                monthChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize
            )
        )
    }
}
