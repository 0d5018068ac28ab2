/*
 * Draws a scrolling wheel for picking a birth hour from birthHourChoices, with every size scaled
 * from a 750-unit-wide design to the current screen width. A VerticalPager holds one label per
 * choice and starts on the choice whose value equals hourStr. Each time the centred page changes,
 * its value is sent back through updateHourStr. Labels fade and shrink with their distance from
 * the centre, over a fixed highlight bar.
 */
package com.dorvitro.windflow.activities.firstenteredit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.utils.birthHourChoices
import com.dorvitro.windflow.ui.theme.PingFang

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EditBirthHourSheet(hourStr: String, updateHourStr: (String) -> Unit) {
    val sw = LocalConfiguration.current.screenWidthDp
    // Design units are turned into dp by this factor, and the division is done in Double. On a
    // 375dp-wide screen d is 0.5, so modalHeight comes to about 183.9dp.
    val d = sw / 750.0

    val modalHeight = (367.79 * d).dp
    val labelFont = (38.37 * d).sp
    val cellH = modalHeight - (24 * d).dp
    val pickerContentPadding = (128 * d).dp
    val labelAlpha = 0.44f
    val labelScale = 0.8917432f

    // This source goes to the column's clickable with no indication, so taps on the sheet reach an
    // empty handler and show no ripple.
    val interSrc = remember { MutableInteractionSource() }

    // indexOfFirst returns -1 when no value matches, and takeIf turns that into null. An empty or
    // unknown hourStr therefore starts the wheel on page 0.
    val initialPage = if (hourStr == "") 0
    else birthHourChoices.indexOfFirst { it.value == hourStr }.takeIf { it >= 0 } ?: 0
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { birthHourChoices.size }
    )
    // The effect runs on first composition and again whenever currentPage changes. The starting
    // page is also reported, so an empty hourStr is at once replaced by the first choice's value.
    LaunchedEffect(pagerState.currentPage){
        updateHourStr(birthHourChoices[pagerState.currentPage].value)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interSrc, indication = null) {},
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(modalHeight),
            contentAlignment = Alignment.Center
        ) {
            // Highlight bar behind the selected choice
           Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(modalHeight-(24*d).dp),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the bar to exactly 645.35 by 75 design units, ignoring the
                // drawable's own aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.edit_select_bar),
                    contentDescription = null,
                    modifier = Modifier
                        .width((645.35*d).dp)
                        .height((75*d).dp),
                    contentScale = ContentScale.FillBounds
                )
           }

            // The row is 460 design units wide, 230 doubled, and the pager below uses the same
            // width.
            Row(
                modifier = Modifier
                    .width((230 * d * 2).dp)
                    .height(cellH),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Providing null turns off the overscroll effect, so pulling past the first or
                // last hour shows no stretch or glow.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // The vertical padding of 128 design units on each side keeps the selected
                    // page near the middle, where the highlight bar sits. Neighbouring labels show
                    // in the padded area.
                    VerticalPager(
                        state = pagerState,
                        modifier = Modifier
                            .width((230 * d * 2).dp)
                            .height(modalHeight - ((36) * d).dp),
                        contentPadding = PaddingValues(vertical = pickerContentPadding),
                        beyondViewportPageCount = 1
                    ) { page ->
                        val p = kotlin.math.abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
                        // p is this page's distance in pages from the centre, including the drag
                        // fraction. Alpha and scale fall linearly until p reaches 2. At p=0 both
                        // are 1. At p=1 alpha is 0.72 and scale about 0.946. From p=2 on they are
                        // clamped at 0.44 and 0.8917.
                        val alpha = androidx.compose.ui.util.lerp(labelAlpha, 1f, 1f - (p * 0.5f).coerceIn(0f, 1f))
                        val scale = androidx.compose.ui.util.lerp(labelScale, 1f, 1f - (p * 0.5f).coerceIn(0f, 1f))
                        Box(
                            modifier = Modifier
                                .height(modalHeight - pickerContentPadding * 2)
                                .alpha(alpha)
                                .scale(scale),
                            contentAlignment = Alignment.Center
                        ) {
                            // Setting lineHeight equal to the font size keeps the line box the
                            // same height as the glyph size, so the label centres cleanly in its
                            // page box.
                            Text(
                                text = birthHourChoices[page].label,
                                color = Color.Black,
                                fontSize = labelFont,
                                fontWeight = FontWeight.Medium,
                                fontFamily = PingFang,
                                lineHeight = labelFont
                            )
                        }
                    }
                }
            }
        }
    }

}
