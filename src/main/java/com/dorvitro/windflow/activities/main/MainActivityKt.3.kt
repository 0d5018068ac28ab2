package com.dorvitro.windflow.activities.main

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getBottomTabBarHeight
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import kotlinx.coroutines.launch

// WindScreen: lays out the wind-page card, its titles, the four card types and the
// animated "read" button.
@Composable
fun WindScreen(
    viewModel: MainViewModel,
    user: User,
    setPageHoverCard: (String) -> Unit,
    setTargetFunctionIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // screenWidthDp is an Int, so dividing by 750.0 gives a Double factor that maps 750-unit
    // design sizes to dp; on a 375 dp screen the factor is 0.5.
    val screenWidth = configuration.screenWidthDp
    val screenHeight = configuration.screenHeightDp

    // 缩放因子（基于750设计稿）
    val scaleFactor = screenWidth / 750.0

    // 顶部安全区域高度
    val topSafeAreaHeight = getTopBarHeight(context)
    val bottomSafeAreaHeight = getBottomNavBarHeight(context)

    // 交互源
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()

    val appTextBarHeight = getAppTextBarHeight()
    val tabBarHeight = getBottomTabBarHeight()

    // An infinite endY stretches the cream-to-white gradient over the full height of the Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFEFAEB),
                        Color(0xFFFFFFFF)
                    ),
                    startY = 0f,
                    endY = Float.POSITIVE_INFINITY
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // AppTextBar
            AppTextBar(context, Modifier, "信风", false, {})

            // This weighted Spacer and the one after the card share the leftover height equally,
            // so the card sits centred between the text bar and the bottom reservation.
            Spacer(modifier = Modifier.weight(1f))

            // One radius is used for the card, its border, its clip and shadows, and the button,
            // so their corners line up. At factor 0.5 it is about 10.47 dp.
            val borderRadius = (scaleFactor * 20.93).dp

            // 定义阴影参数
            val shadowRadius = (6.98 * scaleFactor).dp
            // This gives a faint brown shadow at 8 % opacity, shared by the main card and the four
            // small cards.
            val shadowColor = Color(0xFF513100).copy(alpha = 0.08f)
            // Shadows are offset straight down by the full blur radius; at factor 0.5 that is
            // about 3.49 dp.
            val shadowOffset = DpOffset(0.dp, shadowRadius)

            // 定义阴影配置
            val shadowConfig = Modifier
                .width((122.09 * scaleFactor).dp)
                .height((272.09 * scaleFactor).dp)
                .shadowsPlus(
                    radius = shadowRadius,
                    color = shadowColor,
                    shape = RoundedCornerShape(borderRadius),
                    offset = shadowOffset
                )

            // 主卡片
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height((1210.47 * scaleFactor).dp)
                    .border(width = getBorderWidth().dp, color = Color(0xFFF0E1C9), shape = RoundedCornerShape(borderRadius))
                    .shadowsPlus(
                        radius = shadowRadius,
                        color = shadowColor,
                        shape = RoundedCornerShape(borderRadius),
                        offset = shadowOffset
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // 主卡片内容
                Image(
                    painter = painterResource(id = R.drawable.windpage_card_main2),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(borderRadius)),
                    contentScale = ContentScale.FillBounds
                )

                // This Column is placed after the Image in the same Box, so the text and buttons
                // draw on top of the card artwork.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Vertical gaps are design units times the factor, so the layout inside the
                    // card scales with screen width, not height.
                    Spacer(modifier = Modifier.height((66.28 * scaleFactor).dp))
                    // "北风签文解读"
                    Text(
                        text = "北风·签文解读",
                        fontSize = (41.86f * scaleFactor).sp,
                        fontFamily = KaiShu,
                        color = Color(0xFF482209),
                        letterSpacing = (41.86f * scaleFactor * 0.05).sp
                    )

                    Spacer(modifier = Modifier.height((60.47 * scaleFactor).dp))
                    // 命理信息
                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Font sizes follow screen width but remain sp, so they still grow with
                        // the system font scale, while the 49-unit box height does not. Letter
                        // spacing is 5 % of the font size; at factor 0.5 that is 12.21 sp text
                        // with about 0.61 sp spacing.
                        Text(
                            text = "命盘似星轨记录，述说古今之变",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "签辞乃先贤手笔，启迪当下之思",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Spacer(modifier = Modifier.height((101.3 * scaleFactor).dp))
                    Text(
                        text = "四大签种类型",
                        fontSize = (27.91f * scaleFactor).sp,
                        fontFamily = KaiShu,
                        color = Color(0xFF482209),
                        letterSpacing = (0.05 * (27.91f * scaleFactor)).sp
                    )

                    Spacer(modifier = Modifier.height((31.7 * scaleFactor).dp))
                    // 签种类型卡片
                    Row(
                        modifier = Modifier.width((555.16 * scaleFactor).dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // All four cards reuse one modifier, so they are identical: 122.09 wide
                        // each, 488.36 in total, leaving 66.8 design units that SpaceBetween
                        // splits into three gaps of about 22.27.
                        Image(painterResource(R.drawable.windpage_guanyin_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_jp_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_taro_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_mbti_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                    }

                    Spacer(modifier = Modifier.height((89.12 * scaleFactor).dp))
                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "北风会将古老的隐喻",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "翻译成您此刻能听懂的生命预言",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Spacer(modifier = Modifier.height((46.88 * scaleFactor).dp))

                    // 按压状态与动画
                    val isPressed = remember { mutableStateOf(false) }
                    // The press is only set in onClick, which fires after the finger lifts, so the
                    // shrink plays after the tap rather than while the button is held.
                    val scale = animateFloatAsState(
                        targetValue = if (isPressed.value) 0.95f else 1f,
                        animationSpec = tween(durationMillis = 200),
                        label = "button_scale"
                    )
                    // This fade runs alongside the scale animation with the same timing, so shrink
                    // and darkening stay in step.
                    val overlayAlpha = animateFloatAsState(
                        targetValue = if (isPressed.value) 0.08f else 0f,
                        animationSpec = tween(durationMillis = 200),
                        label = "overlay_alpha"
                    )

                    // 前往解读按钮
                    Box(
                        modifier = Modifier
                            .width((444.47 * scaleFactor).dp)
                            .height((76.74 * scaleFactor).dp)
                            .scale(scale.value)
                            .background(
                                color = Color(0xFF3D73C4),
                                shape = RoundedCornerShape(borderRadius)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0xFF2255A1),
                                shape = RoundedCornerShape(borderRadius)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null, // 禁用默认点击反馈
                                onClick = {
                                    // 手动触发点击反馈
                                    HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY)
                                    isPressed.value = true
                                    // 恢复按钮状态
                                    coroutineScope.launch {
                                        // The delay matches the 200 ms tweens, so the button fully
                                        // shrinks and darkens before it springs back. Taps within
                                        // 200 ms each launch their own reset, and the earliest one
                                        // clears the pressed state.
                                        kotlinx.coroutines.delay(200L)
                                        isPressed.value = false
                                    }
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "前往解读",
                            fontSize = (31.4f * scaleFactor).sp,
                            fontFamily = KaiShu,
                            color = Color(0xFFFFFFFF),
                        )

                        // 按压效果（半透明黑色覆盖层）
                        if (overlayAlpha.value > 0f) {
                            // matchParentSize covers exactly the button's measured area without
                            // adding to it. The overlay is composed only while the fade is above
                            // zero and is drawn after the label, so it darkens the text too.
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(
                                        color = Color.Black.copy(alpha = overlayAlpha.value)
                                    )
                            )
                        }
                    }
                }
            }

            // 使用 weight 让 Spacer 占据剩余空间
            Spacer(modifier = Modifier.weight(1f))
            // This fixed height is measured before the weighted spacers, so tab bar plus
            // navigation bar space is always kept free below the card.
            Spacer(
                modifier = Modifier.height(
                    (tabBarHeight + bottomSafeAreaHeight).dp
                )
            )
        }
    }
}
