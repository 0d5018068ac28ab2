/*
 * Draws one page of a vertical choice pager: the label of choices[index], centred, faded and
 * shrunk by how far the page sits from the pager's current scroll position, so the settled choice
 * is full size and opaque while its neighbours dim.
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
import kotlin.math.absoluteValue

@Composable
internal fun PagerScope.ChoicePageContent(
    choicePagerState: PagerState,
    sheetHeight: Double,
    verticalPadding: Float,
    choices: List<BottomSelectChoice>,
    choiceFontSize: TextUnit,
    index: Int
) {
    // Distance in pages from the current position, counting partial scroll; e.g. currentPage 2,
    // fraction 0.25, index 3 gives |(2 - 3) + 0.25| = 0.75.
    val pageOffset = ((choicePagerState.currentPage - index) + choicePagerState.currentPageOffsetFraction).absoluteValue
    // Clamping caps the effect at one page away: offset 0.75 gives alpha 0.36 + 0.64 * 0.25 = 0.52
    // and scale 0.88, while offsets of 1 or more stay at 0.36 and 0.84.
    val alpha = lerp(start = 0.36f, stop = 1f, fraction = 1f - pageOffset.coerceIn(0f, 1f))
    val scaleFactor = lerp(start = 0.84f, stop = 1f, fraction = 1f - pageOffset.coerceIn(0f, 1f))

    val modifier = Modifier.height((sheetHeight.dp - (verticalPadding*2).dp))
        .alpha(alpha)
        .scale(scaleFactor)
    Box (
        modifier = modifier,
        contentAlignment = Alignment.Center
    )
    {
        // index must be below choices.size or this lookup throws.
        Text(
            text = choices[index].label,
            fontSize = choiceFontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang,
            color = Color.Black,
            lineHeight = choiceFontSize,
        )
    }
}
