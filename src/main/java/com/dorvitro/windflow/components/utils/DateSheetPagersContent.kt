/*
 * Emits three vertical pagers for picking a year, a month and a day, each one third of
 * sepLineWidth wide and sheetHeight - 36 * rpx tall, with the same vertical content padding. They
 * are emitted in year, month, day order straight into the caller's layout, so how they line up
 * depends on that container. Each pager scrolls with its own state, and the day pager's pages also
 * receive the year and month states.
 */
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

@Composable
internal fun DateSheetPagersContent(
    yearChoicePagerState: PagerState,
    sepLineWidth: Double,
    sheetHeight: Double,
    rpx: Double,
    verticalPadding: Float,
    monthChoicePagerState: PagerState,
    dayChoicePagerState: PagerState,
    choiceFontSize: TextUnit
) {
    // Width example: sepLineWidth 300 gives 100 dp per column, so the three columns together span
    // sepLineWidth; with sheetHeight 300 and rpx 0.5 each column is 282 dp tall.
    VerticalPager(
        state = yearChoicePagerState,
        modifier = Modifier
            .width((sepLineWidth/3).dp)
            .height((sheetHeight - 36 * rpx).dp),
        contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
        beyondViewportPageCount = 1,
        pageContent = { page ->
            YearChoicePage(
                yearChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize,
                page
            )
        }
    )
    VerticalPager(
        state = monthChoicePagerState,
        modifier = Modifier
            .width((sepLineWidth / 3).dp)
            .height((sheetHeight - 36 * rpx).dp),
        contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
        beyondViewportPageCount = 1,
        pageContent = { page ->
            MonthChoicePage(
                monthChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize,
                page
            )
        }
    )
    // DayChoicePage gets the year and month pager states alongside its own, the only page here
    // handed state from another column.
    VerticalPager(
        state = dayChoicePagerState,
        modifier = Modifier
            .width((sepLineWidth / 3).dp)
            .height((sheetHeight - 36 * rpx).dp),
        contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
        beyondViewportPageCount = 1,
        pageContent = { page ->
            DayChoicePage(
                dayChoicePagerState,
                yearChoicePagerState,
                monthChoicePagerState,
                sheetHeight,
                verticalPadding,
                choiceFontSize,
                page
            )
        }
    )
}
