/*
 * Shows a new-version prompt card whose every size is a design-unit value multiplied by a factor
 * taken from the screen width, so the card keeps its proportions on any phone. A stretched
 * background image sits under a centred column holding a heading, a hint line and a button.
 * Tapping the button opens the version's download address as a view intent. The outer box also
 * takes taps but does nothing with them, so the card area itself reacts to no touch.
 */
package com.dorvitro.windflow.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.system.AppVersion
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

/**
 * 新版本提示控件组件
 * 注意：按照Figma设计稿尺寸为基准，否则不适配！！！
 * Figma宽度：750
 */
@Composable
fun AppNewVersionHintCard(modifier: Modifier, appNewVersion: AppVersion) {
    // The context is read during composition so that the button's click lambda can use it later to
    // start the activity.
    val context = LocalContext.current
    // The width is in dp, so the scale maps design units straight to dp.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Dividing by the Double 750.0 keeps the fraction. A 375 dp screen gives 0.5, so the card
    // becomes about 293.0 by 157.0 dp, while a 360 dp screen gives 0.48.
    val screenScale = screenWidthDp / 750.0

    // This source is remembered so it lasts across recompositions. It is shared by the card's
    // clickable and the button's clickable, and both set indication to null so neither shows a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // 确认新版本提示框背景
    Box(
        modifier = modifier.width((screenScale * 586.05).dp)
            .height((screenScale * 313.95).dp)
            .shadowsPlus(
                radius = (screenScale * 13.95).dp,
                color = Color(0f, 0f, 0f, alpha = 0.12f),
                shape = RoundedCornerShape((screenScale * 13.95).dp),
                offset = DpOffset(x = 0.dp, y = (screenScale * 6.98).dp)
            ).clickable(
                interactionSource = interactionSource,
                indication = null, // 设置 indication 为 null 以禁用波纹效果
            ) { },
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图片
        Image(
            painter = painterResource(R.drawable.confirm_hint_card_bg),
            contentDescription = null,
            modifier = Modifier.width((screenScale * 586.05).dp)
                .height((screenScale * 313.95).dp),
            contentScale = ContentScale.FillBounds
        )

        // 文字层
        // 发现新版本 文字
        Column(
            modifier = Modifier.width((screenScale * 586.05).dp)
                .height((screenScale * 313.95).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading's font size, line height and padding are all multiplied by the same
            // scale, and being sp the text still follows the user's font-size setting. In design
            // units the heading, hint line, button and their paddings add up to about 270.72 of
            // the card's 313.95 height.
            Text(
                modifier = Modifier.padding(
                    top = (screenScale * 41.67).dp,
                    bottom = (screenScale * 12.95).dp
                ),
                text = "发现新版本",
                color = CTP,
                fontSize = (screenScale * 31.40).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                lineHeight = (screenScale * 52.30).sp
            )

            // This bottom padding is the gap between the hint line and the button below it.
            Text(
                modifier = Modifier.padding(
                    bottom = (screenScale * 48.67).dp
                ),
                text = "请前往应用商店更新",
                color = CTP,
                fontSize = (screenScale * 24.42).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                lineHeight = (screenScale * 34.9).sp
            )

            // 好的 按钮
            Box(
                modifier = Modifier.width((screenScale * 240.7).dp).height((screenScale * 80.23).dp)
                    .background(
                        color = Color(0xFFFFFBF3),
                        shape = RoundedCornerShape((screenScale * 13.95).dp)
                    ).border(
                        width = getBorderWidth().dp,
                        color = Color(0xFFE2CB99),
                        shape = RoundedCornerShape((screenScale * 13.95).dp)
                    ).clickable(
                        onClick = { val uri = Uri.parse(appNewVersion.downloadUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                        },
                        interactionSource = interactionSource,
                        indication = null // 设置 indication 为 null 以禁用波纹效果
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // This label is only text; the button's whole scaled box is the click target, and
                // each tap parses downloadUrl again into a new intent.
                Text(
                    text = "好的",
                    color = CTP,
                    fontSize = (screenScale * 27.91).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang
                )
            }
        }
    }
}
