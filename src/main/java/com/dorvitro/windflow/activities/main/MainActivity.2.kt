package com.dorvitro.windflow.activities.main

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.chat.ChatQueryHintCardBox
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getBottomTabBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    user: User,
    lunarMood: LunarMood,
    chatQueryHintCards: List<ChatQueryHintCard>,
    homeChatInput: String,
    setHomeChatInput: (String) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // 获取屏幕信息
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // One rpx is 1/750 of the screen width, so every size below scales with width. On a 375 dp
    // wide screen rpx is 0.5. screenWidthDp is an Int, and dividing by 750.0 gives a Double, so
    // the result is not truncated to 0.
    val rpxUnit = screenWidthDp / 750.0

    // 安全区域高度
    val topSafeAreaHeight = getTopBarHeight(context)
    val bottomSafeAreaHeight = getBottomNavBarHeight(context)

    // The source is remembered, so the full-screen click handler keeps the same source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // This scope is used only for the button's delayed reset. It is cancelled when HomeScreen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 公用组件的顶部栏高度与底部标签栏高度
    val topBarHeight = getAppTextBarHeight()
    val extraBottomSpace = getBottomTabBarHeight()

    // The two heights are summed before .dp is applied at the end of the scroll content. The last
    // card can then be scrolled above the bottom tab bar and the navigation area.
    val totalBottomSpacerHeight = extraBottomSpace + bottomSafeAreaHeight

    // The same state backs the scrolling column and the animateScrollTo call, so scrolling in code
    // and by hand share one position.
    val scrollState = rememberScrollState()

    // 尺寸计算
    val rpx = rpxUnit

    // The avatar is a square of 263.37 rpx, about 131.7 dp at rpx 0.5. Crop fills the square
    // without distortion and cuts the edges if the drawable is not square.
    val feifeiAvatarSize = rpx * 263.37

    // The good/bad row, the chat box and the topics column all share this width, so their edges
    // line up. At rpx 0.5 it is about 340 dp.
    val contentWidth = rpx * 680.23

    // TextField 获得焦点
    var homeChatInputFocus by remember { mutableStateOf(false) }
    // This second scope drives the focus-triggered scroll. It shares the composition's lifetime
    // with coroutineScope.
    val scope = rememberCoroutineScope()

    // 聊天查询区在父布局中的 Y 坐标
    var inputBoxY by remember { mutableStateOf(0f) }

    // 键盘高度(dp)
    var keyboardHeightDp by remember { mutableStateOf(0.dp) }

    // 获取屏幕键盘高度
    val imeInsets = WindowInsets.ime.getBottom(density)

    // 焦点管理
    val focusManager = LocalFocusManager.current

    // 聊天查询区布局尺寸
    val chatInputBoxHeight = rpx * 397.67
    // This value sets the chat box height and also feeds the focus scroll target. Changing it
    // moves both together.
    val chatInputBoxInnerWidth = rpx * 596.51
    // 596.51 minus 55.82 leaves 540.69 rpx for the text field inside the 596.51 rpx white pill.
    val chatInputTextFieldWidth = chatInputBoxInnerWidth - 55.82 * rpx  // 596.51 - 55.82
    // Half of this height becomes the corner radius, which turns the input box into a pill. At rpx
    // 0.5 that is about 19.2 dp.
    val chatInputTextFieldHeight = rpx * 76.86
    // The go button is 251.53 by 76.91 rpx, about 125.8 by 38.5 dp at rpx 0.5.
    val chatGoButtonWidth = rpx * 251.53
    val chatGoButtonHeight = rpx * 76.91

    // 使用 LaunchedEffect 监听键盘高度变化并更新 keyboardHeightDp
    LaunchedEffect(imeInsets) {
        // imeInsets is in pixels. Storing it in dp lets the focus scroll read it through .value
        // next to the other dp sizes. The effect restarts each time the pixel value changes.
        keyboardHeightDp = with(density) { imeInsets.toDp() }
        // This logs every change of the keyboard inset.
        Log.d("ChatKeyboard", "keyboardHeight: ${keyboardHeightDp.value}")
    }

    // Tapping any area not taken by a child's own click handler clears focus, which takes it off
    // the text field. indication is null, so the whole screen shows no ripple on these taps.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { focusManager.clearFocus() },  // 使用 LocalFocusManager 清除焦点
        contentAlignment = Alignment.TopStart  // 左上对齐
    ) {
        // 1. 最底层：homepage_main (整个页面背景)
        Image(
            painter = painterResource(R.drawable.homepage_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 2. 上层内容
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally  // 子元素水平居中
        ) {
            // TopAppBar - 使用抽离的组件
            AppTextBar(context, Modifier, "信风", false, {})

            // 垂直滚动 Column（占据剩余空间）
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // weight(1f) bounds the column to the height left under the app bar, which
                // verticalScroll needs as a viewport. The LocalOverscrollConfiguration of null
                // around it turns off the overscroll effect.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)  // 占据剩余高度
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally  // 子元素水平居中
                ) {
                    // 顶部间距：图片顶部距离（36.63rpx）
                    Spacer(modifier = Modifier.height((36.63 * rpx).dp))

                    // 图片区：home_feifei_avatar
                    // 直接使用 size 设置正方形尺寸
                    Image(
                        painter = painterResource(R.drawable.home_feifei_avatar),
                        contentDescription = null,
                        modifier = Modifier.size(feifeiAvatarSize.toFloat().dp),
                        contentScale = ContentScale.Crop
                    )

                    // 图片下方间距：（35.88rpx）
                    Spacer(modifier = Modifier.height((35.88f * rpx).dp))

                    // 文字大模块
                    // 问候语 + 昵称
                    Text(
                        text = "${lunarMood.dayPeriod}${user.nickname}",
                        color = CTP,
                        fontSize = (41.86f * rpx).sp,
                        fontFamily = KaiShu
                    )
                    // 文字大模块间距：（11.93rpx）
                    Spacer(modifier = Modifier.height((11.93f * rpx).dp))
                    // 今天是 {{lunarMood.weekDayCn}}，{{lunarMood.dateDay}}，农历{{lunarMood.lunarDay}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each of the three info lines gets a fixed 55.8 rpx row with its text
                        // centred vertically, so the spacing between lines does not depend on font
                        // metrics.
                        Text(
                            text = "今天是${lunarMood.weekDayCn}，${lunarMood.dateDay}，农历${lunarMood.lunarDay}",
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }
                    // 当前时辰：{{lunarMood.lunarHour}}·{{lunarMood.lunarHourPoem.summaryWord}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row is the same fixed 55.8 rpx height as the date line above, so
                        // the three lines stay evenly spaced.
                        Text(
                            text = "当前时辰：${lunarMood.lunarHour}·${lunarMood.lunarHourPoem.summaryWord}",
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }
                    // {{lunarMood.lunarHourPoem.poem}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The poem text sits in its own fixed-height row, like the two lines
                        // above.
                        Text(
                            text = lunarMood.lunarHourPoem.poem,
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }

                    // 宜忌模块（文字下方间距：20.18rpx）| 显示条件：good 或者 bad 至少有一个非空
                    if (lunarMood.good.isNotEmpty() || lunarMood.bad.isNotEmpty()) {
                        // This spacer is inside the condition, so when both good and bad are empty
                        // the gap disappears along with the cards.
                        Spacer(modifier = Modifier.height((20.18f * rpx).dp))

                        // 宜忌容器 | 宜和忌并排显示
                        Row(
                            modifier = Modifier.width(contentWidth.toFloat().dp),
                            horizontalArrangement = Arrangement.SpaceBetween,  // 均匀分布
                            verticalAlignment = Alignment.Top  // 靠上对齐
                        ) {
                            // 宜模块 显示条件：good非空
                            if (lunarMood.good.isNotEmpty()) {
                                // Two 333.14 rpx cards in the 680.23 rpx row leave 13.95 rpx,
                                // which SpaceBetween puts between them. When good is empty, a
                                // spacer of the same width takes this slot, so the bad card stays
                                // on the right.
                                Box(
                                    modifier = Modifier
                                        .width((333.14f * rpx).dp)
                                        .height((216.28f * rpx).dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // FillBounds stretches the shared card background to the
                                    // 333.14 by 216.28 rpx box, ignoring the image's aspect ratio.
                                    Image(
                                        painter = painterResource(R.drawable.good_bad_main),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    // 宜模块左侧：41.86rpx
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The title column is fixed at 32 rpx and the content
                                        // column only as wide as its text. The trailing weight
                                        // spacer takes whatever remains of the card width.
                                        Spacer(modifier = Modifier.width((41.86f * rpx).dp))

                                        // 宜模块标题
                                        Column(
                                            modifier = Modifier.width((32.0f * rpx).dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // The item texts below repeat this colour as a
                                            // literal, so change them together.
                                            val yiTextColor = Color(0xFFB84A00)
                                            // lineHeight equal to fontSize packs the four
                                            // single-character Texts into a tight vertical title.
                                            // The 32 rpx column is only just wider than the 31.4
                                            // rpx glyphs.
                                            Text(
                                                text = "今",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "日",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "适",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "宜",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                        }

                                        // 宜模块内容左侧间隔：81.11rpx
                                        Spacer(modifier = Modifier.width((81.11f * rpx).dp))

                                        // 宜模块内容
                                        Column(
                                            modifier = Modifier
                                                .height(
                                                    (139.65f * rpx).dp
                                                ),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // 单个：垂直居中
                                            // 两个：一行一个，上下均分
                                            // 三个及以上：最多显示三个，顶部、中部、底部
                                            when (lunarMood.good.size) {
                                                // Size 0 cannot reach this when, because the card is
                                                // built only when good is not empty. Equal weights
                                                // above and below centre the single item in the
                                                // fixed-height column.
                                                1 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[0],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                // Three equal weights split the leftover height, so
                                                // the two items sit at about one third and two
                                                // thirds rather than at the edges.
                                                2 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[0],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[1],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                else -> {
                                                    // 3个或更多
                                                    repeat(minOf(lunarMood.good.size, 3)) { index ->
                                                        Text(
                                                            text = lunarMood.good[index],
                                                            color = Color(0xFFB84A00),
                                                            fontSize = (27.91f * rpx).sp
                                                        )
                                                        // A spacer goes only between items, never after the
                                                        // last one. With three or more items, the first sits
                                                        // at the top of the 139.65 rpx column, the third at
                                                        // the bottom and the second midway. Items past the
                                                        // third are not shown.
                                                        if (index < minOf(
                                                                lunarMood.good.size,
                                                                3
                                                            ) - 1
                                                        ) {
                                                            Spacer(modifier = Modifier.weight(1f))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // 右侧占据剩余空间
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            } else {
                                // 即使 good 为空，也预留空间
                                Spacer(modifier = Modifier.width((333.14f * rpx).dp))
                            }

                            // 忌模块（宜和忌左右间距：无）| 显示条件：bad非空
                            if (lunarMood.bad.isNotEmpty()) {
                                // This card is the same size as the good card. When bad is empty,
                                // a spacer of that width fills the slot, so the good card stays on
                                // the left.
                                Box(
                                    modifier = Modifier
                                        .width((333.14f * rpx).dp)
                                        .height((216.28f * rpx).dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.good_bad_main),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    // 忌模块左侧：41.86rpx
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Spacer(modifier = Modifier.width((41.86f * rpx).dp))

                                        // 忌模块标题
                                        Column(
                                            modifier = Modifier.width((32.0f * rpx).dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // The bad item texts below repeat this colour as a
                                            // literal, so change them together.
                                            val jiTextColor = Color(0xFF524E4B)
                                            Text(
                                                text = "今",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "日",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "不",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "宜",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                        }

                                        // 忌模块内容左侧间隔：81.11rpx
                                        Spacer(modifier = Modifier.width((81.11f * rpx).dp))

                                        // 忌模块内容
                                        Column(
                                            modifier = Modifier
                                                .height(
                                                    (139.65f * rpx).dp
                                                ),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // 单个：垂直居中
                                            // 两个：一行一个，上下均分
                                            // 三个及以上：最多显示三个，顶部、中部、底部
                                            when (lunarMood.bad.size) {
                                                // The same layout rules as the good column: size 0
                                                // cannot occur here, and a single item is centred.
                                                1 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[0],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                2 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[0],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[1],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                else -> {
                                                    // 3个或更多
                                                    repeat(minOf(lunarMood.bad.size, 3)) { index ->
                                                        Text(
                                                            text = lunarMood.bad[index],
                                                            color = Color(0xFF524E4B),
                                                            fontSize = (27.91f * rpx).sp
                                                        )
                                                        // As in the good column, spacers go only between the
                                                        // first three items, so they sit at the top, the
                                                        // middle and the bottom.
                                                        if (index < minOf(
                                                                lunarMood.bad.size,
                                                                3
                                                            ) - 1
                                                        ) {
                                                            Spacer(modifier = Modifier.weight(1f))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // 右侧占据剩余空间
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            } else {
                                // 即使 bad 为空，也预留空间
                                Spacer(modifier = Modifier.width((333.14f * rpx).dp))
                            }

                        }
                    }

                    // 聊天查询间距：（28.23rpx）
                    Spacer(modifier = Modifier.height((28.23f * rpx).dp))

                    // 聊天查询区
                    Box(
                        modifier = Modifier
                            .width(contentWidth.toFloat().dp)
                            .height(chatInputBoxHeight.toFloat().dp)
                            .onGloballyPositioned { coordinates ->
                                inputBoxY = coordinates.positionInParent().y
                            }
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0xFFF0E1C9),
                                shape = RoundedCornerShape((20.93f * rpx).dp)
                            )
                            .shadowsPlus(
                                radius = rpx.dp * 20.93f,
                                color = Color(0xFF513100).copy(alpha = 0.08f),
                                shape = RoundedCornerShape((20.93f * rpx).dp),
                                offset = DpOffset(0.dp, (6.98 * rpx).dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // matchParentSize sizes the image to the box without taking part in
                        // measuring it. The clip repeats the border's 20.93 rpx radius because the
                        // box itself is not clipped, so square image corners would otherwise show
                        // past the border.
                        Image(
                            painter = painterResource(R.drawable.chat_input_box_main),
                            contentDescription = null,
                            modifier = Modifier
                                .matchParentSize()
                                .clip(RoundedCornerShape((20.93f * rpx).dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        // 聊天查询区内部
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 聊天查询区上侧：34.88rpx
                            Spacer(modifier = Modifier.height((34.88f * rpx).dp))

                            // 第一行提问文字
                            Text(
                                text = "遇事不决 可问东风",
                                color = CTP,
                                fontSize = (34.88f * rpx).sp,
                                fontFamily = KaiShu
                            )

                            // 第一行提问文字下侧：20.93rpx
                            Spacer(modifier = Modifier.height((20.93f * rpx).dp))

                            // 第二行提问文字
                            Text(
                                text = "可以聊聊当下的烦恼",
                                color = Color(0xFF595959),
                                fontSize = (24.42f * rpx).sp,
                                fontFamily = PingFang,
                                lineHeight = (24.42f * rpx).sp
                            )
                            // 第二行提问文字下侧：2.62rpx
                            Spacer(modifier = Modifier.height((rpx * 2.619999999999999).dp))

                            // 第三行提问文字
                            Text(
                                text = "或看看命运的另一面",
                                color = Color(0xFF595959),
                                fontSize = (24.42f * rpx).sp,
                                fontFamily = PingFang,
                                lineHeight = (24.42f * rpx).sp
                            )

                            // 第三行提问文字下侧：20.93rpx
                            Spacer(modifier = Modifier.height((20.93f * rpx).dp))

                            // TextField 输入框
                            Box(
                                modifier = Modifier
                                    .width(chatInputBoxInnerWidth.toFloat().dp)
                                    .height(chatInputTextFieldHeight.toFloat().dp)
                                    .clip(
                                        RoundedCornerShape((chatInputTextFieldHeight / 2f).dp)
                                    )
                                    .border(
                                        width = getBorderWidth().dp,
                                        color = Color(0xFFEDCB94),
                                        shape = RoundedCornerShape((chatInputTextFieldHeight / 2f).dp)
                                    )
                                    .background(Color.White)
                                    .clickable { homeChatInputFocus = true },
                                contentAlignment = Alignment.Center
                            ) {
                                // The Box click above only sets the flag to true. Here
                                // onFocusChanged overwrites it with the field's real focus state.
                                CustomInput(
                                    modifier = Modifier
                                        .onFocusChanged { focusState ->  // 焦点变化时触发
                                            homeChatInputFocus = focusState.isFocused
                                            // Only gaining focus starts the scroll, and losing
                                            // focus leaves the position where it is. The keyboard
                                            // height used here is whatever the LaunchedEffect
                                            // above last stored when focus changes.
                                            if (homeChatInputFocus) {
                                                // 获得焦点时，将聊天查询区滚动到键盘上方
                                                scope.launch {
                                                    // 可见区域高度：屏幕高度减去顶部栏、顶部安全区与键盘高度
                                                    val visibleHeight = screenHeightDp - topBarHeight -
                                                            topSafeAreaHeight - keyboardHeightDp.value
                                                    // 让聊天查询区底部落在可见区域底部
                                                    val targetOffset = inputBoxY + with(density) {
                                                        (chatInputBoxHeight - visibleHeight).dp.toPx()
                                                    }
                                                    // inputBoxY is a pixel offset, while
                                                    // chatInputBoxHeight and visibleHeight are in dp, so
                                                    // their difference goes through toPx before it is
                                                    // added. For example, with rpx 0.5, a screen height
                                                    // of 800 dp, a top bar of 44, a top safe area of 24
                                                    // and a keyboard of 300, visibleHeight is 432 dp.
                                                    // The box is 198.8 dp tall, so the difference is
                                                    // -233.2 dp, about -700 px at density 3. With
                                                    // inputBoxY at 1500 px the target is then about 800
                                                    // px. When the box sits high enough, the sum is
                                                    // negative and coerceAtLeast turns it into 0, which
                                                    // scrolls to the top. toInt drops any fraction of a
                                                    // pixel.
                                                    scrollState.animateScrollTo(
                                                        targetOffset.toInt().coerceAtLeast(0)
                                                    )
                                                }
                                            }
                                        }
                                        .height(chatInputTextFieldHeight.toFloat().dp),
                                    width = chatInputTextFieldWidth.toFloat().dp,
                                    value = homeChatInput,
                                    onValueChange = {
                                        setHomeChatInput(it)
                                        // 存储一下聊天文本
                                        SystemUtil.saveHomeChatInput(it)
                                    },
                                    placeholder = "有什么想问的？东风为你解答...",
                                    placeholderTextStyle = TextStyle(
                                        color = CTP,
                                        fontSize = (rpx * 27.91).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = PingFang
                                    ),
                                    textStyle = TextStyle(
                                        color = Color(0xFF999999),
                                        fontSize = (rpx * 27.91).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = PingFang
                                    ),
                                    autoSendEnabled = true,
                                )
                            }
                            // 输入框下侧：23.56rpx
                            Spacer(modifier = Modifier.height((23.56f * rpx).dp))

                            // 跳转对话按钮

                            var pressed by remember { mutableStateOf(false) }
                            // Scale and overlay use the same 200 ms tween, so shrinking and
                            // darkening move together. At rest the targets are 1.0 and 0.
                            val buttonScale by animateFloatAsState(
                                targetValue = if (pressed) 0.95f else 1.0f,
                                animationSpec = tween(durationMillis = 200),
                                label = "button_scale"
                            )
                            val overlayAlpha by animateFloatAsState(
                                targetValue = if (pressed) 0.08f else 0.0f,
                                animationSpec = tween(durationMillis = 200),
                                label = "overlay_alpha"
                            )

                            // Modifier order matters here. scale comes first, so the background,
                            // border and label all shrink together. clip comes before background,
                            // so the green fill takes the rounded corners.
                            Box(
                                modifier = Modifier
                                    .width(chatGoButtonWidth.toFloat().dp)
                                    .height(chatGoButtonHeight.toFloat().dp)
                                    .scale(buttonScale)  // 应用缩放效果
                                    .clip(RoundedCornerShape((20.93f * rpx).dp))
                                    .background(Color(0xFF63A54F))
                                    .border(
                                        width = getBorderWidth().dp,
                                        color = Color(0xFFCBB797),
                                        shape = RoundedCornerShape((20.93f * rpx).dp)
                                    )
                                    .clickable {
                                        // 触发物理震动反馈 - 重度震动
                                        HapticFeedbackUtil.performHapticFeedback(
                                            context,
                                            HapticFeedbackUtil.ImpactStyle.HEAVY
                                        )
                                        // pressed is set in the click handler, which runs after
                                        // the finger lifts, so the shrink and darkening play after
                                        // the tap rather than while the button is held. The delay
                                        // below matches the 200 ms tween, so the button reaches
                                        // 0.95 scale just as it is set back to 1.0. Each tap
                                        // launches its own reset, and every one sets pressed back
                                        // to false after 200 ms.
                                        pressed = true  // 按下时缩小
                                        // 按钮跳转对话
                                        coroutineScope.launch {
                                            // 等待按下动画结束后恢复按钮
                                            delay(200)
                                            // This runs in coroutineScope, which belongs to this
                                            // composition. If the screen leaves composition within
                                            // the 200 ms, the reset is cancelled.
                                            pressed = false
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The Box aligns its content TopStart, so the label centres itself
                                // with its own align.
                                Text(
                                    text = "跳转对话",
                                    color = Color.White,
                                    fontSize = (27.91f * rpx).sp,
                                    fontFamily = KaiShu,
                                    modifier = Modifier.align(Alignment.Center)
                                )

                                // 黑色透明层
                                if (overlayAlpha > 0f) {
                                    // This layer is declared after the label, so it draws on top
                                    // of it. It is composed only while the animated alpha is above
                                    // zero, so a button at rest has no overlay. At most it darkens
                                    // the button by 8 percent black.
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .background(
                                                Color.Black.copy(alpha = overlayAlpha)
                                            )
                                    )
                                }
                            }

                            // 占据剩余空间
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }

                    // 常见话题列表 chatQueryHintCards.size == 7
                    if (chatQueryHintCards.size == 7) {
                        // Cards 0 to 6 are read by fixed index. The whole topics section,
                        // including its top spacing, is composed only when exactly seven cards are
                        // present. Any other count, an empty list included, hides the section
                        // instead of indexing past the end.
                        Column(
                            modifier = Modifier.width(contentWidth.toFloat().dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height((76.91f * rpx).dp))

                            // 常见话题标题
                            Text(
                                text = "常见话题",
                                color = CTP,
                                fontSize = (41.86f * rpx).sp,
                                fontFamily = KaiShu,
                                modifier = Modifier.fillMaxWidth()
                            )

                            // 标题下侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第一个话题分类标题 情感关系
                            Text(
                                text = "情感关系",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片1
                            ChatQueryHintCardBox(
                                chatQueryHintCards[0], R.drawable.chat_hint_card1
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 卡片1下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片2
                            ChatQueryHintCardBox(
                                chatQueryHintCards[1], R.drawable.chat_hint_card2
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第二个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第二个话题分类标题 学业&事业
                            Text(
                                text = "学业&事业",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片3
                            ChatQueryHintCardBox(
                                chatQueryHintCards[2], R.drawable.chat_hint_card3
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                            // 卡片3下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片4
                            ChatQueryHintCardBox(
                                chatQueryHintCards[3], R.drawable.chat_hint_card4
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第三个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第三个话题分类标题 家庭&健康
                            Text(
                                text = "家庭&健康",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片5
                            ChatQueryHintCardBox(
                                chatQueryHintCards[4], R.drawable.chat_hint_card5
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                            // 卡片5下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片6
                            ChatQueryHintCardBox(
                                chatQueryHintCards[5], R.drawable.chat_hint_card6
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第四个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第四个话题分类标题 运势
                            Text(
                                text = "运势",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片7
                            ChatQueryHintCardBox(
                                chatQueryHintCards[6], R.drawable.chat_hint_card7
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                        }
                    }

                    // 常见话题列表下侧：36.63rpx
                    Spacer(modifier = Modifier.height((36.63 * rpx).dp))

                    // 补齐移动端底部标签栏与安全区的遮挡高度
                    Spacer(modifier = Modifier.height(totalBottomSpacerHeight.dp))
                }
            } // CompositionLocalProvider 结束
        }
    }
}
