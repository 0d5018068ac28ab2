/*
 * Draws a top app bar and a dropdown-style option card in Jetpack Compose, sizing most dimensions
 * by scaling design values against a 750-unit screen width. AppTextBar puts a bar of height
 * getAppTextBarHeight() below a strip of height getTopBarHeight(context). The bar can show a back
 * icon, a centered title that calls onOptionsToggle(true), and a history icon that opens the
 * record history screen. Tapping elsewhere on the bar calls onOptionsToggle(false).
 * AppTextBarOptionCard draws the options over a shadowed image and runs each option's onClick; the
 * caller decides when to show it, typically from the toggle state.
 */
package com.dorvitro.windflow.components

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.record.launchRecordHistoryActivity
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

@Composable
fun AppTextBarOptionCard(
    options: List<AppTextBarOption>,
    @DrawableRes image: Int
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toDouble()
    // Converts design units to dp. For example, a 375 dp wide screen gives a scale of 0.5, so the
    // 287.79-unit card width becomes about 143.9 dp.
    val screenWidthPxScale = screenWidthDp / 750.0
    // One interaction source is shared by every row. Because indication is null, taps show no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    val w = 287.79 * screenWidthPxScale
    var h = 104.65 * screenWidthPxScale
    val offsetH: Double
    val itemH: Double
    // Two options share a taller card, split evenly after the top and bottom offsets
    if (options.size == 2) {
        h = 197.09 * screenWidthPxScale
        offsetH = 6.975 * screenWidthPxScale
        // At scale 0.5, h = 98.545, offsetH = 3.4875 and itemH = (98.545 - 6.975) / 2 = 45.785 dp
        // per row.
        itemH = (h - 2 * offsetH) / 2
    } else {
        // Any count other than two uses the 104.65-unit height, with no offset and a row as tall
        // as the card.
        offsetH = 0.0
        itemH = h
    }

    val wDp = w.toFloat().dp
    val hDp = h.toFloat().dp
    val radius = (13.95 * screenWidthPxScale).toFloat().dp
    val offsetDp = (6.98 * screenWidthPxScale).toFloat().dp

    Box(modifier = Modifier
        .width(wDp)
        .height(hDp), contentAlignment = Alignment.TopCenter) {
        // The background image is stretched with FillBounds to the card size. The shadow is offset
        // downward by offsetDp, using the same corner radius as the card.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .shadowsPlus(
                    shape = RoundedCornerShape(radius),
                    radius = radius,
                    color = Color(0f, 0f, 0f, 0.2f),
                    offset = DpOffset(0.dp, offsetDp)
                )
                .width(wDp)
                .height(hDp),
            contentScale = ContentScale.FillBounds
        )
        Column(modifier = Modifier.fillMaxSize()) {
            // Pushes the first row down by the top offset. This is zero unless there are exactly
            // two options.
            Spacer(modifier = Modifier.height(offsetH.toFloat().dp))
            options.forEach { option ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemH.toFloat().dp)
                        .clickable(interactionSource = interactionSource, indication = null) { option.onClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = option.optionText,
                        color = Color.Black,
                        fontSize = (27.91 * screenWidthPxScale).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang,
                    )
                }
            }
        }
    }
}

@Composable
fun AppTextBar(
    context: Context,
    modifier: Modifier,
    text: String,
    showBackIcon: Boolean,
    onBackClick: () -> Unit = {},
    backgroundColor: Color = Color.Transparent,
    @DrawableRes backgroundImage: Int = 0,
    options: List<AppTextBarOption> = emptyList(),
    onOptionsToggle: (isOpen: Boolean) -> Unit = {},
    showHistoryIcon: Boolean = false,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toDouble()
    val screenWidthPxScale = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    // The total height is both values added together as dp, so the bar content sits below the top
    // strip.
    val topBarHeight = getTopBarHeight(context)
    val appTextBarHeight = getAppTextBarHeight()

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(appTextBarHeight.dp + topBarHeight.dp)
            .background(backgroundColor)
            .clickable(interactionSource = interactionSource, indication = null) {
                // A tap on any part of the bar not handled by a child clickable reports the
                // options as closed.
                onOptionsToggle(false)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Zero means no image; Android resource IDs are nonzero, so zero cannot collide with a
        // real drawable.
        if (backgroundImage != 0) {
            // The Surface is sized to the full height, so a FillWidth image aligned to the top can
            // cover the top strip too.
            Surface(modifier = Modifier.fillMaxWidth().height(appTextBarHeight.dp + topBarHeight.dp)) {
                Image(
                    painter = painterResource(id = backgroundImage),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
        // Aligned to the bottom of the outer box, so the icons and title occupy only the bar area
        // and leave the top strip empty.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(appTextBarHeight.dp)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.TopStart
        ) {
            // back
            if (showBackIcon) {
                Image(
                    painter = painterResource(id = R.drawable.app_text_bar_back_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = (20.93 * screenWidthPxScale).toFloat().dp)
                        .size((61.05 * screenWidthPxScale).toFloat().dp)
                        .align(Alignment.CenterStart)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // The inner clickable takes the tap, so the outer handler does not
                            // also report the options as closed.
                            onBackClick()
                        },
                    contentScale = ContentScale.FillBounds
                )
            }

            // center text
            Row(modifier = Modifier
                .align(Alignment.Center)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // A title tap requests the options even when the list is empty; the caller
                    // must handle that case.
                    onOptionsToggle(true)
                },
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = text,
                    color = CTP,
                    fontSize = (34.88 * screenWidthPxScale).sp,
                    fontFamily = KaiShu,
                )
                // The down arrow appears only when there are options to open.
                if (options.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.app_text_bar_down_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = (9.95 * screenWidthPxScale).toFloat().dp)
                            .size((24.42 * screenWidthPxScale).toFloat().dp),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }

            // history
            if (showHistoryIcon) {
                Image(
                    painter = painterResource(id = R.drawable.chat_to_history_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = (31.05 * screenWidthPxScale).toFloat().dp)
                        .size((48.84 * screenWidthPxScale).toFloat().dp)
                        .align(Alignment.CenterEnd)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // Uses the Context passed in, not one from the composition, to start
                            // the history screen.
                            launchRecordHistoryActivity(
                                context = context
                            )
                        },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
