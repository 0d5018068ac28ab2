/*
 * Draws a confirmation card that scales with the screen: a background image stretched to the card,
 * with a title, a hint line and a row of two tappable buttons laid over it. Every width, height,
 * padding, radius and font size is a design value multiplied by one factor taken from the screen
 * width. The caller supplies the texts and both callbacks, and cancelFirst only decides whether
 * cancel sits left or right of confirm.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

/**
 * The card never hides itself. Tapping a button only invokes confirmClick or cancelClick, so
 * dismissing the card is up to the caller.
 */
@Composable
fun ConfirmHintCard(
    modifier: Modifier,
    title: String,
    hintText: String,
    confirmClick: () -> Unit,
    cancelClick: () -> Unit,
    confirmText: String = "确认",
    cancelText: String = "取消",
    cancelFirst: Boolean = false,
) {
    // w is dp per design unit for a layout 750 units wide. A 375 dp screen gives w = 0.5, so the
    // card's 586.05 by 313.95 units become about 293 by 157 dp. screenWidthDp is an Int, and
    // dividing it by a Double keeps the fraction.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val w = screenWidthDp / 750.0
    // One interaction source shared by the card and both buttons
    val interactionSource = remember { MutableInteractionSource() }

    // The Box, the background Image and the Column get identical sizes, so the text and buttons
    // overlay the image exactly. The clickable with an empty action and no indication takes taps
    // on the card's bare areas, so they do nothing, show no ripple and reach nothing beneath the
    // card.
    Box(
        modifier = modifier
            .width((586.05 * w).dp)
            .height((313.95 * w).dp)
            .shadowsPlus(
                radius = (13.95 * w).dp,
                color = Color(0f, 0f, 0f, 0.12f),
                shape = RoundedCornerShape((13.95 * w).dp),
                offset = DpOffset(0.dp, (6.98 * w).dp)
            )
            .clickable(interactionSource = interactionSource, indication = null) {},
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the drawable to the card's size whatever its aspect ratio. A null
        // contentDescription keeps this decorative image out of accessibility.
        Image(
            painter = painterResource(id = R.drawable.confirm_hint_card_bg),
            contentDescription = null,
            modifier = Modifier
                .width((586.05 * w).dp)
                .height((313.95 * w).dp),
            contentScale = ContentScale.FillBounds,
        )
        // Vertical placement comes only from the Texts' paddings, since the arrangement is Top.
        // The Column's height is fixed, so a hint that wraps to more lines leaves less room for
        // the button row.
        Column(
            modifier = Modifier
                .width((586.05 * w).dp)
                .height((313.95 * w).dp),
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The top padding of 41.67 units sets where the content starts inside the card. The
            // bottom padding of 12.95 units separates the title from the hint.
            Text(
                text = title,
                modifier = Modifier
                    .padding(top = (41.67 * w).dp, bottom = (12.95 * w).dp),
                color = CTP,
                fontSize = (31.4 * w).sp,
                lineHeight = (52.3 * w).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
            // The bottom padding of 48.67 units is the gap between the hint and the button row.
            Text(
                text = hintText,
                modifier = Modifier
                    .padding(bottom = (48.67 * w).dp),
                color = CTP,
                fontSize = (24.42 * w).sp,
                lineHeight = (34.9 * w).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
            // The row is narrower than the card, at 502.33 of 586.05 units, and the Column centres
            // it. SpaceBetween with two buttons of 240.7 units leaves 502.33 − 481.4 = 20.93 units
            // between them.
            Row(
                modifier = Modifier
                    .width((502.33 * w).dp)
                    .height((80.23 * w).dp),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // When cancelFirst is true, the cancel button is emitted before confirm, so it
                // lands on the left. The check at 158 is the exact opposite, so exactly one cancel
                // button is ever drawn.
                if (cancelFirst) {
                    // This cancel button repeats the one at 159 in full, so a change to its look
                    // or behaviour must be made in both places.
                    Box(
                        modifier = Modifier
                            .width((240.7 * w).dp)
                            .height((80.23 * w).dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape((13.95 * w).dp)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0x1E482209),
                                shape = RoundedCornerShape((13.95 * w).dp)
                            )
                            .clickable(interactionSource = interactionSource, indication = null) { cancelClick() },
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        Text(
                            text = cancelText,
                            color = CTP,
                            fontSize = (27.91 * w).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        )
                    }
                }
                // The confirm button is always emitted. It differs from the cancel buttons only in
                // its fill and border colours and in the callback it invokes.
                Box(
                    modifier = Modifier
                        .width((240.7 * w).dp)
                        .height((80.23 * w).dp)
                        .background(
                            color = Color(0xFFFFFBF3),
                            shape = RoundedCornerShape((13.95 * w).dp)
                        )
                        .border(
                            width = getBorderWidth().dp,
                            color = Color(0xFFE2CB99),
                            shape = RoundedCornerShape((13.95 * w).dp)
                        )
                        .clickable(interactionSource = interactionSource, indication = null) { confirmClick() },
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    // The button labels set no lineHeight, and the Box's Center alignment centres
                    // them in the button.
                    Text(
                        text = confirmText,
                        color = CTP,
                        fontSize = (27.91 * w).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang
                    )
                }
                // When cancelFirst is false, the cancel button comes after confirm and sits on the
                // right.
                if (!cancelFirst) {
                    Box(
                        modifier = Modifier
                            .width((240.7 * w).dp)
                            .height((80.23 * w).dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape((13.95 * w).dp)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0x1E482209),
                                shape = RoundedCornerShape((13.95 * w).dp)
                            )
                            .clickable(interactionSource = interactionSource, indication = null) { cancelClick() },
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        Text(
                            text = cancelText,
                            color = CTP,
                            fontSize = (27.91 * w).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        )
                    }
                }
            }
        }
    }
}
