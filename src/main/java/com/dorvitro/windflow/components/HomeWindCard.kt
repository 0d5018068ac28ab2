/*
 * Renders a clickable home-screen card that scales a 750-unit-wide design to the device's width in
 * dp. The screen width sets one scale factor, and every size, offset, corner radius and text
 * metric is multiplied by it, so the card keeps its proportions on any screen. Inside one Box, two
 * empty rounded boxes cast the same soft shadow, then the background image is drawn over them,
 * then the wind name and the intro text. The shadow boxes are centred, while both texts are pinned
 * to the top-left corner and pushed inward by scaled offsets.
 */
package com.dorvitro.windflow.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi

/**
 * 首页宫式卡片
 *
 * 尺寸规范（基于画板 750px 设计稿，按屏幕宽度缩放）：
 * - 卡片容器：329.65 × 366.28 px
 * - 阴影层一：294.77 × 362.79 px
 * - 阴影层二：326.16 × 331.4 px
 * - 阴影参数：模糊半径 20.93px，Y 偏移 6.98px，圆角 17.44px
 *
 * 位置（相对于卡片容器）：
 * - 风名：左上角，x=34.88px, y=34.88px，楷书，52.33px，字间距 2.6165px (5%)，行高 62.8px (1.2)
 * - 介绍文字：风名下方，x=34.88px, y=104.14px，术体，22.67px，字间距 1.1335px (5%)，行高 27.9px (1.23)
 * - 背景图：填满卡片容器
 *
 * @param imageRes 水彩背景图资源ID
 * @param windName 风名（左上角，楷书）
 *
 * @param windIntro 风介绍文字（风名下方，术体）
 * @param onClick 点击事件
 * @param modifier 修饰符
 */
@Composable
fun HomeWindCard(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    windName: String,
    windIntro: String,
    onClick: () -> Unit,
) {
    // Reading the configuration ties the layout to it, so a change such as rotating the device
    // recomposes the card with the new width.
    val config = LocalConfiguration.current
    
    // 计算原始设计稿到实际屏幕的缩放比例
    val screenWidthDp = config.screenWidthDp
    // The full design width maps to the full screen width.
    val designWidthPx = 750.0
    // The Int width divided by a Double gives a fractional factor: a 360dp screen gives 0.48, so
    // the card width becomes 329.65 × 0.48 ≈ 158.2dp.
    val scaleFactor = screenWidthDp / designWidthPx
    
    // 点击不显示指示效果
    val interactionSource = remember { MutableInteractionSource() }
    
    // 所有尺寸都基于缩放比例计算
    // 卡片容器尺寸：329.65 × 366.28 px
    val cardContainerWidth = (329.65 * scaleFactor).dp
    // With the 0.48 factor the height is about 175.8dp.
    val cardContainerHeight = (366.28 * scaleFactor).dp
    
    // 阴影层一尺寸：294.77 × 362.79 px
    val contentAreaWidth = (294.77 * scaleFactor).dp
    // This box is narrower and almost as tall as the card, so its shadow shows mostly below and
    // beside the image.
    val contentAreaHeight = (362.79 * scaleFactor).dp
    
    // 阴影层二尺寸：326.16 × 331.4 px
    val imageWidth = (326.16 * scaleFactor).dp
    // This box is nearly as wide as the card but shorter, which gives a second shadow outline.
    val imageHeight = (331.4 * scaleFactor).dp
    
    // 阴影参数
    val shadowBlurRadius = (20.93 * scaleFactor).dp
    // The shadow falls downward only, with no horizontal shift.
    val shadowOffsetY = (6.98 * scaleFactor).dp
    
    // Both shadow layers share this colour at 12% opacity, so where they overlap the shadow looks
    // darker.
    val shadowColor = Color(0xFF513100).copy(alpha = 0.12f)
    
    // 容器圆角 (17.44px)
    val containerCornerRadius = (17.44 * scaleFactor).dp

    // Passing a remembered interaction source with a null indication makes the whole card react to
    // taps without a ripple.
    Box(
        modifier = modifier
            .width(cardContainerWidth)
            .height(cardContainerHeight)
            .clickable(interactionSource = interactionSource, indication = null) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // 1. 阴影层一
        Box(
            modifier = Modifier
                .width(contentAreaWidth)
                .height(contentAreaHeight)
                .shadowsPlus(
                    radius = shadowBlurRadius,
                    color = shadowColor,
                    shape = RoundedCornerShape(containerCornerRadius),
                    offset = DpOffset(0.dp, shadowOffsetY)
                )
        )

        // 2. 阴影层二
        Box(
            modifier = Modifier
                .width(imageWidth)
                .height(imageHeight)
                .shadowsPlus(
                    radius = shadowBlurRadius,
                    color = shadowColor,
                    shape = RoundedCornerShape(containerCornerRadius),
                    offset = DpOffset(0.dp, shadowOffsetY)
                )
        )
        
        // 3. 背景图
        androidx.compose.foundation.Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.FillBounds
        )
        
        // 4. 第一层界面：风名（左上角）
        // 位置：x=34.88px, y=34.88px（相对于卡片容器）
        val windNameOffsetX = (34.88 * scaleFactor).dp
        // Sizes in sp also follow the user's font scale, while these dp offsets do not, so large
        // system fonts can make the text outgrow its scaled position.
        val windNameOffsetY = (34.88 * scaleFactor).dp
        // 对齐卡片容器左上角
        Text(
            text = windName,
            color = CTP,
            fontSize = (52.33 * scaleFactor).sp,
            fontFamily = KaiShu,
            letterSpacing = (2.6165 * scaleFactor).sp, // 5%
            lineHeight = (62.8 * scaleFactor).sp, // 1.2
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = windNameOffsetX, y = windNameOffsetY)
        )

        // 5. 第二层界面：介绍文（第一层下方，左对齐）
        // 位置：x=34.88px, y=104.14px（相对于卡片容器）
        val windIntroOffsetX = (34.88 * scaleFactor).dp
        // This offset is fixed rather than measured from the name's rendered height, so a name
        // that wraps onto a second line will reach into the intro text.
        val windIntroOffsetY = (104.14 * scaleFactor).dp
        // 同样对齐卡片容器左上角
        Text(
            text = windIntro,
            color = CTP,
            fontSize = (22.67 * scaleFactor).sp,
            fontFamily = ShuTi,
            letterSpacing = (1.1335 * scaleFactor).sp, // 5%
            lineHeight = (27.9 * scaleFactor).sp, // 1.23
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = windIntroOffsetX, y = windIntroOffsetY)
        )
    }
}
