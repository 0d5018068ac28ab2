/*
 * Draws one entry of a year-picker pager. The label's opacity and size drop linearly with the
 * entry's distance from the pager's current position and reach their lowest values one page away.
 */
package com.dorvitro.windflow.components.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.dorvitro.windflow.ui.theme.PingFang

/*
Composable YearChoicePage
a composable for a year choice item
 */
@Composable
internal fun PagerScope.YearChoicePage(
    yearChoicePagerState: PagerState,
    sheetHeight: Double,
    verticalPadding: Float,
    choiceFontSize: TextUnit,
    page: Int,
) {
    // Adding currentPageOffsetFraction lets the emphasis move during a swipe. For example,
    // currentPage 10, page 10 and offset 0.5 give 0.5.
    val distanceFromSelected =
        kotlin.math.abs(
            (yearChoicePagerState.currentPage - page) +
                    yearChoicePagerState.currentPageOffsetFraction,
        )
    val t =
        (1f - distanceFromSelected.coerceIn(0f, 1f))
    // Halfway, t = 0.5 gives alpha 0.68 and scale 0.92. The centred page at rest gets 1 for both.
    val itemAlpha = lerp(start = 0.36f, stop = 1f, fraction = t)
    val itemScale = lerp(start = 0.84f, stop = 1f, fraction = t)
    // Scale changes only how the entry is drawn, not its measured height, so shrinking entries do
    // not shift their neighbours in the pager.
    Box(
        modifier =
            Modifier
                .height(height = (sheetHeight.toFloat() - verticalPadding * 2).dp)
                .alpha(alpha = itemAlpha)
                .scale(scale = itemScale),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = yearChoices[page].label,
            color = Color.Black,
            fontSize = choiceFontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang,
            lineHeight = choiceFontSize,
        )
    }
}
