/*
 * Builds the four-card onboarding pager shown on first launch and the intent helpers that open its
 * activity. FirstEnterScreen keeps a HorizontalPager and FirstEnterViewModel's currentPage in step
 * through two LaunchedEffects. A swipe pushes the pager's page into the model, and a model change
 * from the next button animates the pager. All sizes are design measurements on a 750-unit-wide
 * layout, multiplied by rpx. Skip, or next on the last card, saves the first-enter flag before
 * opening login, and FirstEnterDotLine draws the indicator from the same currentPage.
 */
@file:JvmName("FirstEnterActivityKt")

package com.dorvitro.windflow.activities.firstenter

import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.login.launchLoginActivity
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.SystemUtil

/**
 * Goes through createFirstEnterActivityIntent so the task flags below always apply, which also
 * lets a non-activity Context start it.
 */
fun launchFirstEnterActivity(context: Context) {
    context.startActivity(createFirstEnterActivityIntent(context))
}

fun createFirstEnterActivityIntent(context: Context): Intent {
    return Intent(context, FirstEnterActivity::class.java).apply {
        // CLEAR_TASK with NEW_TASK empties the existing task before the onboarding activity
        // starts, so Back cannot return to screens opened earlier.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FirstEnterScreen(model: FirstEnterViewModel = viewModel()) {
    val context = LocalContext.current

    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // Dp per design unit, as a Double since screenWidthDp is an Int divided by 750.0. For example,
    // a 375 dp wide screen gives 0.5, so the card is 652.33 × 0.5 ≈ 326.2 dp wide.
    val rpx = screenWidth / 750.0

    val statusBarHeight = getTopBarHeight(context)
    // Converted to Double so it can be added to the scaled gap under the buttons, keeping them
    // above the navigation bar.
    val bottomBarHeight = getBottomNavBarHeight(context).toDouble()

    // One source is shared by both clickables below, and each passes indication = null, so taps
    // show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // 获取启动卡片数据
    val cards = SystemUtil.firstEnterCards
    
    // Pager状态管理（支持手势滑动）
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 4 }
    )
    
    // 同步ViewModel和Pager状态（双向绑定）
    val currentPage by model.currentPage.collectAsState()
    val isLastPage by remember { mutableStateOf(model.isLastPage()) }

    // 监听Pager状态变化，同步到ViewModel
    LaunchedEffect(pagerState.currentPage) {
        // Keyed on the pager's page, so this reruns on every page change from a swipe and copies
        // the new page into the model.
        model.setPage(pagerState.currentPage)
    }
    
    // 监听ViewModel状态变化，同步到Pager（程序化跳转）
    LaunchedEffect(currentPage) {
        // The guard stops an echo loop. For example, a swipe to page 2 calls setPage(2), the flow
        // emits 2, and this check finds the pager already there, so no extra scroll starts.
        if (pagerState.currentPage != currentPage) {
            // This suspends during the animation. A new currentPage value restarts the effect and
            // cancels the running scroll.
            pagerState.animateScrollToPage(currentPage)
        }
    }

    // Card geometry and type sizes are design units times rpx, later turned into dp or sp. The
    // text widths and offsets assume the artwork layout of these exact measurements.
    val cardWidth = 652.33 * rpx
    val cardHeight = 1182.56 * rpx
    val cardTextMarginTop = 541.07 * rpx
    val cardTextWidth = 540.7 * rpx
    val cardTitleFontSize = 62.79 * rpx
    val cardTitleLineHeight = 83.7 * rpx
    val cardDescriptionMarginTop = 27.42 * rpx
    val cardDescriptionFontSize = 29.65 * rpx
    val cardDescriptionLineHeight = 48.8 * rpx

    val buttonSize = 97.67 * rpx

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *arrayOf(
                        0.0f to Color.White,
                        1.0f to Color(0xFFFFFBF3)
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // 使用HorizontalPager展示卡片
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            // 禁用Pager的过度滚动效果
            CompositionLocalProvider(
                androidx.compose.foundation.LocalOverscrollConfiguration provides null
            ) {
                // Each page is a column with a fixed top gap, the card, and a weighted spacer that
                // leaves the bottom free for the overlaid controls.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height((188.37 * rpx).dp))
                    // 动态选择卡片图标
                    val cardIcon = when(page) {
                        // Maps each page index to its artwork. Any index outside 0..3 falls back
                        // to the first card's image.
                        0 -> R.drawable.first_enter_card_main1
                        1 -> R.drawable.first_enter_card_main2
                        2 -> R.drawable.first_enter_card_main3
                        3 -> R.drawable.first_enter_card_main4
                        else -> R.drawable.first_enter_card_main1
                    }
                    // The card box has a fixed scaled size. The shadow parameters are scaled the
                    // same way: a 27.91-unit corner and a 6.98-unit radius and downward offset.
                    Box(
                        modifier = Modifier
                            .width(cardWidth.dp)
                            .height(cardHeight.dp)
                            .shadowsPlus(
                                radius = (6.98 * rpx).dp,
                                color = Color.Black.copy(alpha = 0.08f),
                                shape = RoundedCornerShape((27.91 * rpx).dp),
                                offset = DpOffset(0.dp, (6.98 * rpx).dp),
                            ),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // FillBounds stretches the artwork to the card's exact size, ignoring its
                        // aspect ratio. The text column is stacked on top of it in the same Box.
                        Image(
                            painter = painterResource(id = cardIcon),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // 卡片上的文本内容
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Pushes the text 541.07 design units down the card so it sits below
                            // the artwork's upper area.
                            Spacer(modifier = Modifier.height(cardTextMarginTop.dp))
                            // Reads cards[page], so SystemUtil.firstEnterCards must hold at least
                            // four entries or this throws when that page is shown.
                            Text(
                                text = cards[page].title,
                                modifier = Modifier.width(cardTextWidth.dp),
                                color = Color.Black,
                                fontSize = cardTitleFontSize.sp,
                                fontFamily = KaiShu,
                                letterSpacing = (-0.82 * rpx).sp,
                                lineHeight = cardTitleLineHeight.sp
                            )
                            Spacer(modifier = Modifier.height(cardDescriptionMarginTop.dp))
                            Text(
                                text = cards[page].description,
                                modifier = Modifier.width(cardTextWidth.dp),
                                color = Color.Black,
                                fontSize = cardDescriptionFontSize.sp,
                                lineHeight = cardDescriptionLineHeight.sp
                            )
                            // The weighted spacer takes the rest of the card's height so the text
                            // stays top-anchored.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                    // Fills the page's remaining height under the card.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // 底部按钮
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This column is drawn after the pager in the same Box, so it overlays every page. The
            // weighted spacer pushes the controls to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            // Matches the card's width so skip and next line up with the card's edges. The
            // indicator, a second child, is centred over the row.
            Box(
                modifier = Modifier.width(cardWidth.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.width(cardWidth.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Skip works from any page. It stores the first-enter flag and then opens
                    // login, without touching the model.
                    Text(
                        text = "跳过",
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // 触觉反馈
                                HapticFeedbackUtil.performHapticFeedback(
                                    context,
                                    HapticFeedbackUtil.ImpactStyle.MEDIUM
                                )
                                // 跳过引导页，直接跳转登录页
                                SystemUtil.saveFirstEnter()
                                // The flag is saved before navigating, so even if the login launch
                                // fails, onboarding is already marked as seen.
                                launchLoginActivity(context)
                            },
                        color = CTP,
                        fontSize = (27.91 * rpx).sp,
                    )
                    Box(
                        modifier = Modifier
                            .size(buttonSize.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // 触觉反馈
                                HapticFeedbackUtil.performHapticFeedback(
                                    context,
                                    HapticFeedbackUtil.ImpactStyle.MEDIUM
                                )
                                // Index 3 is hardcoded as the last page, matching pageCount 4. On
                                // other pages nextPage changes the model only, and the second
                                // LaunchedEffect turns that into the animated scroll.
                                if (currentPage == 3) {
                                    // 最后一页，跳转登录页
                                    SystemUtil.saveFirstEnter()
                                    launchLoginActivity(context)
                                } else {
                                    // 不是最后一页，跳转下一页
                                    model.nextPage()
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The image is sized to the whole tap box, so the visible button and its
                        // touch area coincide.
                        Image(
                            painter = painterResource(id = R.drawable.enter_next_step_ok),
                            contentDescription = null,
                            modifier = Modifier.size(buttonSize.dp)
                        )
                    }
                }
                // Fed from the model's state rather than the pager, so the indicator moves when
                // the model updates after a swipe or a next tap.
                FirstEnterDotLine(currentPage)
            }
            // The bottom gap is 26.28 design units plus the navigation bar height. For example,
            // with rpx 0.5 and a 48 dp bar it is ≈ 61.1 dp.
            Spacer(modifier = Modifier.height((26.28 * rpx).dp + bottomBarHeight.dp))
        }
    }
}

/**
 * 底部指示器组件
 * 显示当前页面在总页数中的位置，使用自定义四角星图标
 *
 * @param currentPage 当前页索引
 * @param modifier 组件修饰符
 */
@Composable
fun FirstEnterDotLine(
    currentPage: Int,
    modifier: Modifier = Modifier
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // The same ratio as the screen's rpx, but as a Float, since these sizes are Float
    // multiplications.
    val rpx = screenWidth / 750f

    // At rpx 0.5 the container is ≈ 10.5 dp, the outline star ≈ 7.0 dp and the gap 7 dp.
    val iconContainerSize = rpx * 20.93f    // 外部容器大小
    val starSize = rpx * 13.95f             // 四角星大小
    val spacing = rpx * 14f                 // 图案间距

    Row(
        modifier = modifier
            .height(iconContainerSize.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always four slots. Only the slot equal to currentPage is filled, so a value outside 0..3
        // leaves every slot hollow.
        repeat(4) { index ->
            // 当前页为实心，其他页为空心
            val isCurrentPage = index == currentPage

            // 使用Box容器，外部容器固定大小
            Box(
                modifier = Modifier.size(iconContainerSize.dp),
                contentAlignment = Alignment.Center
            ) {
                // 空心四角星（背景）
                val startIconAlpha by androidx.compose.animation.core.animateFloatAsState(
                    targetValue = if (isCurrentPage) 0f else 1f,
                    animationSpec = tween(durationMillis = 200)
                )
                // The outline star's alpha animates to 0 over 200 ms when its slot becomes
                // current, while the filled star below fades in. The two cross-fade in place, both
                // centred in the fixed container.
                Image(
                    painter = painterResource(
                        id = R.drawable.first_enter_nonactive_icon
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(starSize.dp)
                        .alpha(startIconAlpha),
                )

                // 实心四角星
                val endIconAlpha by androidx.compose.animation.core.animateFloatAsState(
                    targetValue = if (isCurrentPage) 1f else 0f,
                    animationSpec = tween(durationMillis = 200)
                )
                // The filled star takes the full container size rather than the outline's 13.95
                // units, so the current slot also looks larger without shifting the row's layout.
                Image(
                    painter = painterResource(
                        id = R.drawable.first_enter_active_icon
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconContainerSize.dp)
                        .alpha(endIconAlpha),
                )
            }
        }
    }
}
