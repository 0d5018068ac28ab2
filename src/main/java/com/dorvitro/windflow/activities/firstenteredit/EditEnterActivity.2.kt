package com.dorvitro.windflow.activities.firstenteredit

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.main.launchMainActivity
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil

/**
 * The intent carries no new-task flag, so the context passed here must be an Activity.
 */
fun launchEditEnterActivity(context: Context) {
    context.startActivity(createEditEnterActivityIntent(context))
}

fun createEditEnterActivityIntent(context: Context): Intent {
    return Intent(context, EditEnterActivity::class.java)
}

@Composable
fun EditEnterScreen(
    viewModel: EditEnterViewModel = viewModel()
) {
    // Context实例
    val context = LocalContext.current

    // 获取屏幕尺寸信息
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val screenHeight = configuration.screenHeightDp

    // 计算缩放比例(设计稿宽度750)
    val horizontalScale = screenWidth / 750.0

    // 获取顶栏高度
    val topBarHeight = getTopBarHeight(context)
    // 获取底部导航栏高度
    val bottomNavBarHeight = getBottomNavBarHeight(context)

    // 处理点击反馈
    val interactionSource = remember { MutableInteractionSource() }

    // 收集农历时间状态
    val lunarDateInfo by viewModel.selectedLunar.collectAsState()

    // ----- 字体大小 -----
    val fontSize_你的八字 = 62.79 * horizontalScale
    val fontSize_私人八字接口返回的农历时间 = 48.84 * horizontalScale

    // ----- 对齐边距 -----
    // 农历年月等
    val padding_contractCard = (24.42 * horizontalScale).dp
    // 农历年月日卡
    val width_contractCard = (170.93 * horizontalScale).dp
    val height_contractCard = (230.23 * horizontalScale).dp
    val width_bookView = (418.6 * horizontalScale).dp
    val padding_bookView2 = (411.63 * horizontalScale).dp
    val vSpacer_lunarCard = (34.55 * horizontalScale).dp
    // 八字
    val width_思图人星图 = (613.95 * horizontalScale).dp
    val height_思图人星图 = (945.35 * horizontalScale).dp
    val padding_v_你的八字星图 = (376.74 * horizontalScale).dp
    // --启动智能命运导航
    val width_startRectangle = (568.6 * horizontalScale).dp
    val height_startRectangle = (90.7 * horizontalScale).dp
    // This is kept as a plain number rather than dp so it can be added to the navigation bar
    // height before the conversion at the bottom spacer.
    val padding_bottom = 26.28 * horizontalScale
    // --农历时间
    val width_时间 = (49.0 * horizontalScale).dp

    // ----- number定义 -----
    var number1: String = ""
    var number2: String = ""
    var number3: String = ""
    var number4: String = ""

    // 动态检查农历内容是否合法
    val shouldRenderLunarWidgets = lunarDateInfo.length == 15
    if (shouldRenderLunarWidgets) {
        val lunarParts = lunarDateInfo.split(" ")

        // Each space-separated part must have at least two characters, because substring(0, 2)
        // throws on a shorter part. For example, four three-character parts joined by single
        // spaces come to 12 + 3 = 15 characters and pass.
        if (lunarParts.size >= 1) number1 = lunarParts[0].substring(0, 2)
        if (lunarParts.size >= 2) number2 = lunarParts[1].substring(0, 2)
        if (lunarParts.size >= 3) number3 = lunarParts[2].substring(0, 2)
        if (lunarParts.size >= 4) number4 = lunarParts[3].substring(0, 2)
    }

    // 初始化函数
    LaunchedEffect(true) {
        // 从缓存中获取数据,如果有
        val personInfoEditCardData = ApplicationCacheUtil.getCachedPersonInfoEditCardData(context)
        // 获取阳历对应阴历的完整时间
        viewModel.queryLunarOnlyDate(
            d = personInfoEditCardData.reqBirthDate,
            success = { },
            fail = { }
        )

        // 上传用户数据,如果有
        viewModel.updateUserInfo(
            uReq = personInfoEditCardData.updateUserInfoReq,
            success = { },
            fail = { }
        )
    }

    // BOX布局，在框中的顶部显示
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart // 应用 BOX 内部组件在左上
    ) {
        // 背景图
        Image(
            painter = painterResource(id = R.drawable.edit_enter_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 八字卡片区域
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
            horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
        ) {
            // 保留指定空间
            Spacer(modifier = Modifier.height(padding_v_你的八字星图)) // 距离顶部

            // 显示"八字"星图
            Box(
                modifier = Modifier.width(width_思图人星图).height(height_思图人星图),
                contentAlignment = Alignment.TopStart // 应用 BOX 内部组件在左上
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
                    horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
                ) {
                    // 农历图
                    Spacer(modifier = Modifier.height(padding_bookView2)) // 距离顶部
                    // The row is 418.6 scaled units wide and holds two 170.93 cards, so the
                    // weighted spacer between them takes the remaining 418.6 − 341.86 = 76.74
                    // units.
                    Row(
                        modifier = Modifier.width(width_bookView),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically // 让Row内的元素垂直居中
                    ) {
                        Box(
                            modifier = Modifier.width(width_contractCard).height(height_contractCard), contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(R.drawable.edit_lunar_year_card), contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            if (shouldRenderLunarWidgets) {
                                Column(
                                    modifier = Modifier.fillMaxSize().width(width_时间),
                                    verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
                                    horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
                                ) {
                                    Spacer(modifier = Modifier.height(padding_contractCard))
                                    Text(
                                        text = number1, modifier = Modifier.width(width_时间),
                                        color = Color.Black, fontSize = fontSize_私人八字接口返回的农历时间.sp, fontFamily = KaiShu, letterSpacing = (fontSize_私人八字接口返回的农历时间 * 0.05).sp, lineHeight = fontSize_私人八字接口返回的农历时间.sp,
                                    )
                                    Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                                }
                            }
                        }
                        // A weighted spacer fills the gap between the year card and the month
                        // card, keeping each card at its fixed width.
                        Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                        Box(
                            modifier = Modifier.width(width_contractCard).height(height_contractCard), contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(R.drawable.edit_lunar_month_card), contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            if (shouldRenderLunarWidgets) {
                                Column(
                                    modifier = Modifier.fillMaxSize().width(width_时间),
                                    verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
                                    horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
                                ) {
                                    Spacer(modifier = Modifier.height(padding_contractCard))
                                    Text(
                                        text = number2, modifier = Modifier.width(width_时间),
                                        color = Color.Black, fontSize = fontSize_私人八字接口返回的农历时间.sp, fontFamily = KaiShu, letterSpacing = (fontSize_私人八字接口返回的农历时间 * 0.05).sp, lineHeight = fontSize_私人八字接口返回的农历时间.sp,
                                    )
                                    Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                                }
                            }
                        }
                    }
                    // The vertical gap between the two rows of cards is also scaled by width, so
                    // the 2×2 grid keeps its proportions.
                    Spacer(modifier = Modifier.height(vSpacer_lunarCard)) // 垂直空格
                    Row(
                        modifier = Modifier.width(width_bookView),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically // 让Row内的元素垂直居中
                    ) {
                        Box(
                            modifier = Modifier.width(width_contractCard).height(height_contractCard), contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(R.drawable.edit_lunar_day_card), contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            if (shouldRenderLunarWidgets) {
                                Column(
                                    modifier = Modifier.fillMaxSize().width(width_时间),
                                    verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
                                    horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
                                ) {
                                    Spacer(modifier = Modifier.height(padding_contractCard))
                                    Text(
                                        text = number3, modifier = Modifier.width(width_时间),
                                        color = Color.Black, fontSize = fontSize_私人八字接口返回的农历时间.sp, fontFamily = KaiShu, letterSpacing = (fontSize_私人八字接口返回的农历时间 * 0.05).sp, lineHeight = fontSize_私人八字接口返回的农历时间.sp,
                                    )
                                    Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                                }
                            }
                        }
                        // This does the same for the day card and the hour card in the second row,
                        // so both rows line up under the same 418.6-wide frame.
                        Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                        Box(
                            modifier = Modifier.width(width_contractCard).height(height_contractCard), contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(R.drawable.edit_lunar_hour_card), contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            if (shouldRenderLunarWidgets) {
                                Column(
                                    modifier = Modifier.fillMaxSize().width(width_时间),
                                    verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
                                    horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
                                ) {
                                    Spacer(modifier = Modifier.height(padding_contractCard))
                                    Text(
                                        text = number4, modifier = Modifier.width(width_时间),
                                        color = Color.Black, fontSize = fontSize_私人八字接口返回的农历时间.sp, fontFamily = KaiShu, letterSpacing = (fontSize_私人八字接口返回的农历时间 * 0.05).sp, lineHeight = fontSize_私人八字接口返回的农历时间.sp,
                                    )
                                    Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f)) // 剩余空间
                }
            }

            // This spacer takes up the remaining height below the chart, so the chart stays
            // anchored to the top spacer instead of being centred.
            Spacer(modifier = Modifier.weight(1f)) // 剩余空间
        }

        // 保留文字区域
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, // 组件从顶部开始排列
            horizontalAlignment = Alignment.CenterHorizontally, // 组件在水平方向居中显示
        ) {
            // 微调位置
            val spacerHeight = topBarHeight + getAppTextBarHeight() + (27.91 * horizontalScale)
            // The title sits in a separate column overlaid on the card column, so its offset is
            // counted from the top bar and text bar heights rather than from the chart's own
            // spacer.
            Spacer(modifier = Modifier.height(spacerHeight.dp)) // 固定高度空间

            Text(
                text = "你的八字",
                color = Color.Black,
                fontSize = fontSize_你的八字.sp,
                fontFamily = KaiShu,
                letterSpacing = (fontSize_你的八字 * 0.05).sp
            )

            // This weighted spacer pushes the button to the bottom of the overlay column, whatever
            // the screen height.
            Spacer(modifier = Modifier.weight(1f)) // 剩余空间

            // 按钮区域
            Box(
                modifier = Modifier
                    .width(width_startRectangle)
                    .height(height_startRectangle)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // 不产生点击效果
                        onClick = {
                            // 处理触摸反馈
                            HapticFeedbackUtil.performHapticFeedback(
                                context = context,
                                style = HapticFeedbackUtil.ImpactStyle.MEDIUM
                            )

                            // 跳转主页
                            launchMainActivity(context)
                        }
                    ),
                contentAlignment = Alignment.TopStart // 应用 BOX 内部组件在左上
            ) {
                // 启动智能命运导航
                Image(
                    painter = painterResource(id = R.drawable.edit_over_button),
                    contentDescription = null, modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )

                // The button text scales with the screen width like everything else. At 375dp wide
                // this gives 15.7sp.
                val fontsize_startButton = 31.4 * horizontalScale

                Text(
                    text = "开启智能命运导航", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = fontsize_startButton.sp, fontFamily = KaiShu
                )
            }

            // The bottom gap includes the navigation bar height, so the button stays above the
            // system bar.
            Spacer(modifier = Modifier.height((padding_bottom + bottomNavBarHeight).dp)) // 固定高度空间
        }
    }

}
