/*
 * Renders a confirmation card in which each size, gap and font size except the cancel border width
 * is a design-unit constant multiplied by one screen-width scale factor. A stretched background
 * image fills a fixed-size Box, and a Column drawn over it stacks the title, the hint and a button
 * row from the top down. The caller supplies the texts and both callbacks. Taps reach those
 * callbacks only through the two button boxes, and the card swallows any other tap. All three
 * clickables share one remembered interaction source and show no ripple.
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
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

/**
 * north_wind 样式提示卡（586.05×313.95，按 750 宽设计稿随屏宽缩放）。
 * 居中标题 + 提示文字 + 取消 / 确认 按钮，hideCancel 时只显示确认按钮。
 */
@Composable
fun LotConfirmHintCard(
    modifier: Modifier,
    title: String,
    hintText: String,
    confirmClick: () -> Unit,
    cancelClick: () -> Unit,
    confirmText: String = "确认",
    cancelText: String = "取消",
    hideCancel: Boolean = false,
) {
    // screenWidthDp is an Int, so dividing by 750.0 yields a Double factor. A 375dp screen gives
    // 0.5 and makes the card 293.025 by 156.975dp. Multiplying a design value by this factor
    // before .dp or .sp keeps the layout in proportion on any screen width.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // remember keeps one instance across recompositions. All three clickables use it, so a press
    // on any of them goes to the same source.
    val noIndication = remember { MutableInteractionSource() }
    // The clickable with an empty lambda and no indication consumes taps on the card body without
    // visible feedback. As a result, those taps do not fall through to whatever lies beneath the
    // card.
    Box(
        modifier = modifier
            .width((PublicConstant.CardComparionRatio * scale).dp)
            .height((PublicConstant.CardHeight * scale).dp)
            .shadowsPlus(
                offset = DpOffset(0.dp, (PublicConstant.CardShadowOffset * scale).dp),
                radius = (PublicConstant.CardRadius * scale).dp,
                color = Color.Black.copy(alpha = 0.12f),
                shape = RoundedCornerShape((PublicConstant.CardRadius * scale).dp),
            )
            .clickable(
                interactionSource = noIndication,
                indication = null,
            ) {},
        contentAlignment = Alignment.TopStart,
    ) {
        // ContentScale.FillBounds stretches the drawable to the exact scaled card size and ignores
        // its aspect ratio. The image is declared first, so the Column is drawn on top of it.
        Image(
            painter = painterResource(R.drawable.lot_confirm_hint_card_north_wind),
            contentDescription = null,
            modifier = Modifier
                .width((PublicConstant.CardComparionRatio * scale).dp)
                .height((PublicConstant.CardHeight * scale).dp),
            contentScale = ContentScale.FillBounds,
        )

        // The vertical budget in design units is 41.67 + 52.3 + 12.95 + 34.9 + 48.67 + 80.23 =
        // 270.72 for a one-line title and a one-line hint. That leaves about 43.23 below the
        // buttons out of 313.95. Each extra line of hint text uses 34.9 of that space.
        Column(
            modifier = Modifier
                .width((PublicConstant.CardComparionRatio * scale).dp)
                .height((PublicConstant.CardHeight * scale).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 标题：上 41.67、下 12.95 间距
            Text(
                text = title,
                color = CTP,
                modifier = Modifier.padding(
                    top = (41.67 * scale).dp,
                    bottom = (12.95 * scale).dp,
                ),
                fontSize = (31.4 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                lineHeight = (52.3 * scale).sp,
            )
            // 提示文字：下方留 48.67 间距
            Text(
                text = hintText,
                color = CTP,
                modifier = Modifier.padding(bottom = (48.67 * scale).dp),
                fontSize = (24.42 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                lineHeight = (34.9 * scale).sp,
            )

            // 按钮组：hideCancel 时宽度只容纳确认按钮，否则 502.33 宽、两按钮两端分布
            Row(
                modifier = Modifier
                    .width(
                        (if (hideCancel) PublicConstant.ButtonWidth * scale
                        else 502.33 * scale).dp
                    )
                    .height((PublicConstant.ButtonHeight * scale).dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // 取消：透明底 + 描边
                if (!hideCancel) {
                    // The cancel button is 240.7 wide, and the confirm button is also 240.7 wide.
                    // In the 502.33 row, SpaceBetween leaves a gap of 20.93 design units between
                    // them, which is about 10.47dp at scale 0.5. The cancel button uses the card's
                    // corner radius, and its border width comes from getBorderWidth without
                    // scaling.
                    Box(
                        modifier = Modifier
                            .width((PublicConstant.ButtonWidth * scale).dp)
                            .height((PublicConstant.ButtonHeight * scale).dp)
                            .background(Color.Transparent, RoundedCornerShape((PublicConstant.CardRadius * scale).dp))
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(72f / 256f, 34f / 256f, 9f / 256f, 0.12f),
                                shape = RoundedCornerShape((PublicConstant.CardRadius * scale).dp),
                            )
                            .clickable(
                                interactionSource = noIndication,
                                indication = null,
                            ) { cancelClick() },
                        contentAlignment = Alignment.Center,
                    ) {
                        // This text uses the same 27.91 size as the confirm label so the two
                        // buttons match. Only the color differs: CTP on the transparent background
                        // here.
                        Text(
                            text = cancelText,
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang,
                        )
                    }
                }
                // 确认：图片底 + 白字
                Box(
                    modifier = Modifier
                        .width((PublicConstant.ConfirmButtonWidth * scale).dp)
                        .height((PublicConstant.ButtonHeight * scale).dp)
                        .clickable(
                            interactionSource = noIndication,
                            indication = null,
                        ) { confirmClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    // This image is stretched to the confirm box size and drawn before the label,
                    // so the label sits on top of it.
                    Image(
                        painter = painterResource(R.drawable.lot_confirm_hind_card_button),
                        contentDescription = null,
                        modifier = Modifier
                            .width((PublicConstant.ConfirmButtonWidth * scale).dp)
                            .height((PublicConstant.ButtonHeight * scale).dp),
                        contentScale = ContentScale.FillBounds,
                    )
                    // White text is used because this label sits on the button image, not on the
                    // card background.
                    Text(
                        text = confirmText,
                        color = Color.White,
                        fontSize = (27.91 * scale).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang,
                    )
                }
            }
        }
    }
}

/**
 * These are design-unit sizes measured on the 750-wide layout. They become dp only after
 * multiplication by scale.
 */
private object PublicConstant {
    const val CardComparionRatio: Double = 586.05
    const val CardHeight: Double = 313.95
    const val CardRadius: Double = 13.95
    /**
     * When hideCancel is set, the row width uses ButtonWidth. The confirm box uses
     * ConfirmButtonWidth. Both are 240.7, so the single button fills the row exactly. If one value
     * changes, the other should change with it.
     */
    const val ButtonWidth: Double = 240.7
    const val ButtonHeight: Double = 80.23
    const val ConfirmButtonWidth: Double = 240.7
    /**
     * This is the vertical shadow offset, about 3.49dp at scale 0.5. The shadow's blur radius
     * reuses CardRadius.
     */
    const val CardShadowOffset: Double = 6.98
}
