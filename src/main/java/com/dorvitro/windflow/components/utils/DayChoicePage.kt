/*
 * Draws one entry of a day-picker pager. The day label fades and shrinks according to how far its
 * page sits from the pager's current scroll position. It turns grey when the year and month
 * selected on two other pagers leave that day outside the month. All three pager states are read
 * during composition, so scrolling any of them redraws the entry.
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
Composable DayChoicePage
a composable for a day choice item
 */
@Composable
internal fun PagerScope.DayChoicePage(
    dayChoicePagerState: PagerState,
    yearChoicePagerState: PagerState,
    monthChoicePagerState: PagerState,
    sheetHeight: Double,
    verticalPadding: Float,
    choiceFontSize: TextUnit,
    page: Int,
) {
    // This is the signed page gap plus the in-flight scroll fraction. For example, currentPage 5,
    // page 5 and offset -0.25 give 0.25.
    val distanceFromSelected =
        kotlin.math.abs(
            (dayChoicePagerState.currentPage - page) +
                    dayChoicePagerState.currentPageOffsetFraction,
        )
    // Distances of one page or more clamp to t = 0, so only the centred entry and its neighbours
    // animate. A distance of 0.25 gives t = 0.75, alpha 0.84 and scale 0.96.
    val t =
        (1f - distanceFromSelected.coerceIn(0f, 1f))
    val itemAlpha = lerp(start = 0.36f, stop = 1f, fraction = t)
    val itemScale = lerp(start = 0.84f, stop = 1f, fraction = t)
    var itemColor = Color.Black
    // Only the current pages of the year and month pagers are used here, not their scroll offsets.
    val year = yearChoices[yearChoicePagerState.currentPage].value.toInt()
    val month = monthChoices[monthChoicePagerState.currentPage].value.toInt()
    // days past the end of the selected month are greyed out
    if (dayChoices[page].value.toInt() > getDaysInMonth(year, month)) {
        itemColor = Color(0xFF888888)
    }
    Box(
        modifier =
            Modifier
                .height(height = (sheetHeight.toFloat() - verticalPadding * 2).dp)
                .alpha(alpha = itemAlpha)
                .scale(scale = itemScale),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = dayChoices[page].label,
            color = itemColor,
            fontSize = choiceFontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang,
            lineHeight = choiceFontSize,
        )
    }
}
