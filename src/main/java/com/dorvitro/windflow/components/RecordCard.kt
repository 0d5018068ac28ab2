/*
 * Draws one history record as a card with fixed proportions. A stretched background image sits
 * under a soft shadow, with the date and record text stacked on the left. An amount with a
 * currency sign, and a note, can appear on the right, each only when its string is non-empty.
 * Every size is derived from one screen-width scale factor, so the card keeps its shape on any
 * device.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

/**
 * An empty amountStr or noteStr, which is the default, leaves that part out of the card.
 */
@Composable
fun RecordCard(
    modifier: Modifier = Modifier,
    dateStr: String,
    recordStr: String,
    amountStr: String = "",
    noteStr: String = ""
) {
    // Sizes are given for a 750-wide design and scaled to the screen width
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Padding comes before width and height, so it lies outside the card as a gap below it and the
    // shadow wraps only the inner card. On a 375 dp wide screen the scale is 0.5, giving a card of
    // about 347.1 by 75 dp with a 6.98 dp gap.
    Box(
        modifier = modifier
            .padding(bottom = (13.95 * scale).dp)
            .width((694.19 * scale).dp)
            .height((150 * scale).dp)
            .shadowsPlus(
                radius = (6.98 * scale).dp,
                shape = RoundedCornerShape((27.91 * scale).dp),
                color = Color(0f, 0f, 0f, 0.04f),
                offset = DpOffset(x = 0.dp, y = (3.49 * scale).dp)

            )
    ) {
        // This is drawn first in the Box, so it sits beneath the Row. FillBounds stretches it to
        // exactly the card size, ignoring the image's aspect ratio.
        Image(
            painter = painterResource(R.drawable.history_record_card_bg),
            contentDescription = null,
            modifier = Modifier
                .width((694.19 * scale).dp)
                .height((150 * scale).dp),
            contentScale = ContentScale.FillBounds
        )


        // SpaceBetween keeps the text column at the start and the last shown right-hand part at
        // the end. When both the amount and the note are shown, the amount falls in the middle.
        Row(
            modifier = Modifier
                .width((694.19 * scale).dp)
                .height((150 * scale).dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed height with SpaceBetween pins the date to the top and the record to the
            // bottom, while the row centres the whole block vertically.
            Column(
                modifier = Modifier
                    .padding(start = (34.88 * scale).dp)
                    .height((81.35 * scale).dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = dateStr,
                    color = CTP,
                    fontSize = (24.42 * scale).sp,
                    fontFamily = PingFang,
                    fontWeight = FontWeight.Medium,
                    lineHeight = (24.42 * scale).sp,
                    letterSpacing = 0.sp
                )
                Text(
                    text = recordStr,
                    color = CTP,
                    fontSize = (27.91 * scale).sp,
                    fontFamily = PingFang,
                    fontWeight = FontWeight.Medium,
                    lineHeight = (27.91 * scale).sp,
                    letterSpacing = 0.sp
                )
            }
            if (amountStr.isNotEmpty()) {
                // align(Top) overrides the parent row's vertical centring, so the amount hangs
                // from the card's top edge, inset by its top padding.
                Row(
                    modifier = Modifier
                        .align(Alignment.Top)
                        .padding(top = (34.88 * scale).dp, end = (34.88 * scale).dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Bottom alignment and the shared 34.9 line height line up both texts' line
                    // boxes. The small negative offset then lifts the smaller currency sign.
                    Text(
                        text = "¥",
                        modifier = Modifier
                            .padding(end = (2.5 * scale).dp)
                            .offset(y = (-1.5 * scale).dp),
                        color = CTP,
                        fontSize = (20.93 * scale).sp,
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                        lineHeight = (34.9 * scale).sp
                    )
                    Text(
                        text = amountStr,
                        color = CTP,
                        fontSize = (34.88 * scale).sp,
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                        lineHeight = (34.9 * scale).sp,
                        letterSpacing = 0.sp
                    )
                }
            }
            if (noteStr.isNotEmpty()) {
                // The width equals the font size in number, so at default font scale the note
                // wraps into a narrow vertical column.
                Text(
                    text = noteStr,
                    modifier = Modifier
                        .padding(end = (34.88 * scale).dp)
                        .width((34.88 * scale).dp),
                    color = Color(0xFF3A1A05),
                    fontSize = (34.88 * scale).sp,
                    fontFamily = KaiShu,
                    lineHeight = (40.9 * scale).sp
                )
            }

        }
    }
}
