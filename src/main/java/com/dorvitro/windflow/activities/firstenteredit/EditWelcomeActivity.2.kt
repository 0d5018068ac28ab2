package com.dorvitro.windflow.activities.firstenteredit

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil

/**
 * The Intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed here is expected to be an
 * Activity.
 */
fun launchEditWelcomeActivity(context: Context) {
    val intent = createEditWelcomeActivityIntent(context)
    context.startActivity(intent)
}

// 该函数在启动Activity前被调用。
fun createEditWelcomeActivityIntent(context: Context): Intent {
    // This is an explicit intent with no extras, so the screen reads nothing from it.
    return Intent(context, EditWelcomeActivity::class.java)
}

@Composable
fun EditWelcomeScreen() {
    val context = LocalContext.current
    // Every size below is a design value multiplied by s, which is the screen width in dp divided
    // by 750. For example, a 360dp-wide screen gives s = 0.48, so the 680.23-wide card row becomes
    // about 326.5dp. Width changes such as rotation produce a new s, so the whole layout rescales
    // with width only.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // 以 750 设计为基准的等比缩放系数
    val s = screenWidthDp / 750.0

    // 获取顶部和底部状态栏高度
    val topBarHeight = getTopBarHeight(context)
    val bottomNavBarHeight = getBottomNavBarHeight(context)

    // A single remembered interaction source is kept across recompositions. It is used with
    // indication = null, so the next-step image shows no press ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // 打开该页面的时候，把当前已经保存到本地的信息数据保存再一次
    LaunchedEffect(true) {
        // LaunchedEffect(true) has a constant key, so this save runs once when the screen enters
        // composition and is not repeated on recomposition. It writes the user's current card data
        // back into the local cache.
        ApplicationCacheUtil.saveCachedPersonInfoEditCardData(context, AccountUtil.user.getPersonInfoEditCardData())
    }

    // 背景图
    Box(modifier = Modifier.fillMaxSize()){
        // FillBounds stretches the background to the full screen and ignores its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.buypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 使用实测状态栏高度 + 文本栏高度 + 设计留白
            Spacer(modifier = Modifier.height((topBarHeight + getAppTextBarHeight() + 27.91 * s).dp))
            //大标题
            Text(
                text = "欢迎使用信风Flow",
                color = Color.Black,
                fontSize = (62.79 * s).sp,
                fontFamily = KaiShu
            )
            Spacer(modifier = Modifier.height((27.91 * s).dp))
            //副标题
            Text(
                text = "您的智能命运导航",
                color = Color.Black,
                fontSize = (29.65 * s).sp,
                fontWeight = FontWeight.Normal,
                fontFamily = PingFang
            )
            // This is the design gap between the subtitle and the card row, scaled by s like the
            // rest.
            Spacer(modifier = Modifier.height((55.28 * s).dp))
            //两张用户信息卡片+塔罗牌卡片
            Row(
                modifier = Modifier
                    .width((680.23 * s).dp)
                    .height((415.12 * s).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 两张用户信息卡片
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 第一张用户信息卡片
                    Box(
                        modifier = Modifier
                            .width((338.37 * s).dp)
                            .height((193.6 * s).dp)
                            .background(Color.White, RoundedCornerShape((27.91 * s).dp))
                            .border(getBorderWidth().dp, Color(0xFFF0E1C9), RoundedCornerShape((27.91 * s).dp))
                            .shadowsPlus(
                                radius = (6.98 * s).dp,                      // 模糊半径，值越大阴影扩散越广、边缘越柔
                                color = Color.Black.copy(alpha = 0.04f), // 阴影基础颜色
                                shape = RoundedCornerShape((27.91 * s).dp),      // 圆角形状，可与 Modifier.shape() 值相同或保持 RectangleShape
                                offset = DpOffset(0.dp, (3.49 * s).dp)   // 投影偏移，X 负值向左、正值向右，Y 负值向上、正值向下（单位：dp）
                            ),
                        contentAlignment = Alignment.CenterStart
                    ){
                        // Box draws children in order, so this cropped image sits under the text
                        // column that follows.
                        Image(
                            painter = painterResource(id = R.drawable.welcome_minicard1),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        Column(
                            modifier = Modifier.padding(start = (34.77 * s).dp), // 向右偏移
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The line height equals the font size, so the title adds no extra
                            // leading. The gap to the subtitle comes only from the spacer.
                            Text(
                                text = "黄历",
                                color = Color(0xFF482209),
                                fontSize = (34.88 * s).sp,
                                fontFamily = KaiShu,
                                lineHeight = (34.88 * s).sp
                            )
                            Spacer(modifier = Modifier.height((27.91 * s).dp))
                            Text(
                                text = "披示日辰吉凶，趋吉避凶",
                                color = Color(0xFF482209),
                                fontSize = (24.42 * s).sp,
                                lineHeight = (24.42 * s).sp
                            )
                        }
                    }

                    // This vertical gap is also a fixed 16dp. Two 193.6 * s cards plus this gap
                    // set the column height, while the row is 415.12 * s tall.
                    Spacer(modifier = Modifier.height(16.dp))

                    // 第二张用户信息卡片
                    Box(
                        modifier = Modifier
                            .width((338.37 * s).dp)
                            .height((193.6 * s).dp)
                            .background(Color.White, RoundedCornerShape((27.91 * s).dp))
                            .border(getBorderWidth().dp, Color(0xFFF0E1C9), RoundedCornerShape((27.91 * s).dp))
                            .shadowsPlus(
                                radius = (6.98 * s).dp,                      // 模糊半径，值越大阴影扩散越广、边缘越柔
                                color = Color.Black.copy(alpha = 0.04f), // 阴影基础颜色
                                shape = RoundedCornerShape((27.91 * s).dp),      // 圆角形状，可与 Modifier.shape() 值相同或保持 RectangleShape
                                offset = DpOffset(0.dp, (3.49 * s).dp)   // 投影偏移，X 负值向左、正值向右，Y 负值向上、正值向下（单位：dp）
                            ),
                        contentAlignment = Alignment.CenterStart
                    ){
                        // Same stacking as the first card: the cropped image is drawn first and
                        // the text sits on top.
                        Image(
                            painter = painterResource(id = R.drawable.welcome_minicard2),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        Column(
                            modifier = Modifier.padding(start = (34.77 * s).dp), // 向右偏移
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The line height equals the font size here as well, so the spacer
                            // alone sets the gap.
                            Text(
                                text = "八字命盘",
                                color = Color(0xFF482209),
                                fontSize = (34.88 * s).sp,
                                fontFamily = KaiShu,
                                lineHeight = (34.88 * s).sp
                            )
                            Spacer(modifier = Modifier.height((27.91 * s).dp))
                            Text(
                                text = "演阴阳五行之机",
                                color = Color(0xFF482209),
                                fontSize = (24.42 * s).sp,
                                lineHeight = (24.42 * s).sp
                            )
                        }
                    }
                }

                // This gap is a fixed 16dp, unlike the scaled sizes around it, so it does not
                // shrink or grow with screen width. The two cards plus this gap take 652.32 * s +
                // 16dp of the 680.23 * s row.
                Spacer(modifier = Modifier.width(16.dp))

                // 塔罗牌卡片
                Box(
                    modifier = Modifier
                        .width((313.95 * s).dp)
                        .height((415.12 * s).dp)
                        .background(Color.White, RoundedCornerShape((27.91 * s).dp))
                        .border(getBorderWidth().dp, Color(0xFFF0E1C9), RoundedCornerShape((27.91 * s).dp))
                        .shadowsPlus(
                            radius = (6.98 * s).dp,                      // 模糊半径，值越大阴影扩散越广、边缘越柔
                            color = Color.Black.copy(alpha = 0.04f), // 阴影基础颜色
                            shape = RoundedCornerShape((27.91 * s).dp),      // 圆角形状，可与 Modifier.shape() 值相同或保持 RectangleShape
                            offset = DpOffset(0.dp, (3.49 * s).dp)   // 投影偏移，X 负值向左、正值向右，Y 负值向上、正值向下（单位：dp）
                        ),
                    contentAlignment = Alignment.TopStart
                ){
                    // The tarot card image fills the whole card and is cropped to its 313.95 x
                    // 415.12 design shape.
                    Image(
                        painter = painterResource(id = R.drawable.welcome_lotcard),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(modifier = Modifier.height((28.3 * s).dp))

            //问答卡片
            Box(
                modifier = Modifier
                    .width((680.23 * s).dp)
                    .height((170.93 * s).dp)

                    .shadowsPlus(
                        radius = (6.98 * s).dp,                      // 模糊半径，值越大阴影扩散越广、边缘越柔
                        color = Color.Black.copy(alpha = 0.04f), // 阴影基础颜色
                        shape = RoundedCornerShape((20.93 * s).dp),      // 圆角形状，可与 Modifier.shape() 值相同或保持 RectangleShape
                        offset = DpOffset(0.dp, (3.49 * s).dp)   // 投影偏移，X 负值向左、正值向右，Y 负值向上、正值向下（单位：dp）
                    )
                    .background(Color.White, RoundedCornerShape((27.91 * s).dp))
                    .border(getBorderWidth().dp, Color(0xFFF0E1C9), RoundedCornerShape((27.91 * s).dp)),
                contentAlignment = Alignment.TopStart
            ){
                // The row fills the 170.93 * s card, and its children are centred vertically
                // inside it.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 添加间距
                    Spacer(modifier = Modifier.width((34.77 * s).dp))
                    // 添加一个头像
                    Image(
                        painter = painterResource(id = R.drawable.welcome_avatar),
                        contentDescription = null,
                        modifier = Modifier.size((83.72 * s).dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width((19.42 * s).dp))
                    // 添加一个问题提示背景有圆角的框
                    Box(
                        modifier = Modifier
                            .width((505.81 * s).dp)
                            .height((90.7 * s).dp)
                            .background(
                                Color(0xFFFFF8E0),
                                RoundedCornerShape((27.91 * s).dp)
                            ),
                        contentAlignment = Alignment.Center

                    ) {
                        // 设置文字的部分
                        Text(
                            text = "有什么想问的？东风为你解答...",
                            color = Color.Black,
                            fontSize = (27.91 * s).sp
                        )
                    }
                    // The trailing weighted spacer absorbs the width left over after the avatar
                    // and prompt box, so both stay packed to the start.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            Spacer(modifier = Modifier.height((28.3 * s).dp))

            // A line height of 55.8 * s against a 34.88 * s font gives about 1.6x spacing. The
            // "\n\n" inserts a blank line between the two paragraphs.
            Text(
                text = "信风Flow能够作为您的决策助手，从每日运势到人生转折。\n\n聆听四季之风的声音，获得感情、事业、家庭，以及生活各个方面的建议。",
                modifier = Modifier.width((680.23 * s).dp),
                color = Color.Black,
                fontSize = (34.88 * s).sp,
                fontFamily = KaiShu,
                lineHeight = (55.8 * s).sp
            )

            // The weighted spacer takes whatever height the content above leaves free, which pins
            // the next-step button near the bottom. If the content fills the screen, it gets no
            // height.
            Spacer(modifier = Modifier.weight(1f))

            // 下一步按钮
            Row(
                modifier = Modifier.width((652.33 * s).dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // At s = 0.48 this button is about 46.9dp square. The 652.33 * s row with End
                // alignment places it at the right edge of that width.
                Image(
                    painter = painterResource(id = R.drawable.enter_next_step_ok),
                    contentDescription = null,
                    modifier = Modifier
                        .size((97.67 * s).dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // The haptic pulse fires before navigation starts, so it is felt on
                            // tap even while the next screen opens.
                            HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                            // 跳转到编辑昵称页面
                            launchEditNicknameActivity(context)
                        },
                    contentScale = ContentScale.FillBounds
                )
            }

            // The bottom navigation bar height is added as dp on top of the scaled margin, so the
            // button stays above the system bar.
            Spacer(modifier = Modifier.height((26.28 * s + bottomNavBarHeight).dp))
        }
    }
}
