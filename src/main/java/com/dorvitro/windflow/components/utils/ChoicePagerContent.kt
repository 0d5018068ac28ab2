/*
 * Lays out a full-width vertical pager whose pages each render one entry of choices through
 * ChoicePageContent, passing every page the shared pager state so each can work out its own fade
 * and scale from the scroll position.
 */
package com.dorvitro.windflow.components.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
internal fun ChoicePagerContent(
    choicePagerState: PagerState,
    sheetHeight: Double,
    rpx: Double,
    verticalPadding: Float,
    choices: List<BottomSelectChoice>,
    choiceFontSize: TextUnit
) {
    // The page count comes from choicePagerState, so it must not exceed choices.size;
    // beyondViewportPageCount = 1 keeps one extra page composed past each visible edge so
    // neighbours are ready while scrolling.
    VerticalPager(
        state = choicePagerState,
        modifier = Modifier
            .fillMaxWidth()
            .height((sheetHeight - 36 * rpx).dp),
        contentPadding = PaddingValues(vertical = verticalPadding.dp, horizontal = 0.dp),
        beyondViewportPageCount = 1,
        pageContent = { index ->
            ChoicePageContent(
                choicePagerState,
                sheetHeight,
                verticalPadding,
                choices,
                choiceFontSize,
                index
            )
        }
    )
}
