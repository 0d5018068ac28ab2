/*
 * Shows one step of the flow from EditNicknameActivity to the screen opened by
 * launchEditBirthDateActivity: four selectable gender cards and a next-step button, all sized from
 * the screen width. EditGenderScreen loads the cached PersonInfoEditCardData once into local
 * state. Each card click writes one gender value into that state. The next-step click writes the
 * state back to the cache before starting the next activity. EditGenderButton keeps no state of
 * its own: it draws a card from its text, image and selected flag, and forwards taps to onClick
 * after a haptic pulse. The two top-level functions build and start the Intent for
 * EditGenderActivity.
 */
package com.dorvitro.windflow.activities.firstenteredit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import dagger.hilt.android.AndroidEntryPoint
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil

@AndroidEntryPoint
class EditGenderActivity : Hilt_EditGenderActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Do not use the font size of the system font
        val configuration = resources.configuration
        // Pins the font scale to 1.0 before setContent, so every sp size computed below renders at
        // its computed value whatever text size is set in the system settings.
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)

        enableEdgeToEdge()
        // Together with enableEdgeToEdge, this lets content draw behind the system bars, which is
        // why the screen adds getTopBarHeight and getBottomNavBarHeight as spacers itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            EditGenderScreen()
        }
    }
}

/**
 * 编辑性别 Activity
 *
 * 启动方式说明：
 * 1. 使用 [launchEditGenderActivity] 启动该页面；
 * 2. 若仅需获取启动所需的 [Intent]，可调用 [createEditGenderActivityIntent]。
 */

/**
 * 启动编辑性别页面。
 */
fun launchEditGenderActivity(
    context: Context
) {
    val intent = createEditGenderActivityIntent(context)
    context.startActivity(intent)
}

/**
 * 创建编辑性别页面的 [Intent]。
 */
internal fun createEditGenderActivityIntent(
    context: Context
): Intent {
    val intent = Intent(context, EditGenderActivity::class.java)
    return intent
}

@Composable
internal fun EditGenderScreen() {
    val context = LocalContext.current

    // 获取屏幕尺寸
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val screenHeightDp = configuration.screenHeightDp
    // Scale factor against the 750-unit design that every size below is multiplied by. Dividing
    // the Int width by 750.0 gives a Double: a 360 dp wide screen gives 0.48, so the 62.79 title
    // becomes about 30.1 sp.
    val density = screenWidthDp / 750.0

    // 顶部导航栏高度
    val topBarHeight = getTopBarHeight(context)
    // 底部导航栏高度
    val bottomBarHeight = getBottomNavBarHeight(context)

    val interactionSource = remember { MutableInteractionSource() }

    // 读取缓存
    val personInfoEditCardData = remember { mutableStateOf(ApplicationCacheUtil.getCachedPersonInfoEditCardData(context)) }

    val titleFontSize = (62.79 * density).sp               // 标题字号
    val cardContainerWidth = (680.23 * density).dp              // 性别选项卡片容器宽度
    val nextStepRowWidth = (652.33 * density).dp                // "继续"按钮行宽度
    val buttonVerticalMargin = (21.07 * density).dp             // 按钮垂直间距
    val nextStepIconSize = (97.67 * density).dp                 // "继续"按钮图标尺寸
    // Kept as a plain Double rather than dp because it is added to bottomBarHeight before the sum
    // is converted to dp in the last spacer.
    val tipTextBottomMargin = 26.28 * density                   // 底部间距

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景
        Image(
            painter = painterResource(R.drawable.buypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 主要内容自上而下排列
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // 转为 dp
            Spacer(Modifier.height((topBarHeight+ getAppTextBarHeight() + 27.91 * density).dp))

            // "你的性别" 标题
            Text(
                "你的性别",
                fontSize = titleFontSize,
                fontFamily = KaiShu,
                color = Color.Black
            )
            Spacer(Modifier.height((83.84 * density).dp))
            // 第一行按钮
            Row(
                modifier = Modifier.width(cardContainerWidth),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Each card is selected when the cached gender equals its own label, so at most
                // one card is outlined. An empty gender, or any value other than these four
                // labels, leaves no card selected.
                EditGenderButton(
                    text = "女",
                    imageRes = R.drawable.edit_gender_female,
                    selected = personInfoEditCardData.value.gender == "女"
                ) {
                    // Sets gender on the result of copy() and assigns it through the state's value
                    // setter, which is the write Compose observes to redraw the cards and the
                    // next-step image.
                    personInfoEditCardData.value = personInfoEditCardData.value.copy().apply {
                        gender = "女"
                    }

                }
                EditGenderButton(
                    text = "男",
                    imageRes = R.drawable.edit_gender_male,
                    selected = personInfoEditCardData.value.gender == "男"
                ) {
                    personInfoEditCardData.value = personInfoEditCardData.value.copy().apply {
                        gender = "男"
                    }
                }
            }
            // The row is 680.23 units wide and two 329.65-unit cards leave 20.93 units between
            // them under SpaceBetween. This 21.07-unit vertical gap is close to that, about 10 dp
            // at a 0.48 scale.
            Spacer(Modifier.height(buttonVerticalMargin))
            // 第二行按钮
            Row(
                modifier = Modifier.width(cardContainerWidth),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                EditGenderButton(
                    text = "其他",
                    imageRes = R.drawable.edit_gender_others,
                    selected = personInfoEditCardData.value.gender == "其他"
                ) {
                    personInfoEditCardData.value = personInfoEditCardData.value.copy().apply {
                        gender = "其他"
                    }
                }

                EditGenderButton(
                    text = "保密",
                    imageRes = R.drawable.edit_gender_secret,
                    selected = personInfoEditCardData.value.gender == "保密"
                ) {
                    personInfoEditCardData.value = personInfoEditCardData.value.copy().apply {
                        gender = "保密"
                    }
                }
            }
            // Takes all remaining height in the Column, pushing the next-step row down to just
            // above the bottom spacer.
            Spacer(Modifier.weight(1f))

            // "继续"按钮
            Row(
                modifier = Modifier.width(nextStepRowWidth),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // 将"继续"按钮推到右边
                Spacer(Modifier.weight(1f))
                // With no gender set, the not-ok image is shown with no click handler at all, so
                // nothing is saved or launched until a card has been picked.
                if (personInfoEditCardData.value.gender.isEmpty()) {
                    Image(
                        painter = painterResource(R.drawable.enter_next_step_notok),
                        contentDescription = null,
                        modifier = Modifier.size(nextStepIconSize),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.enter_next_step_ok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(nextStepIconSize)
                            .clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                HapticFeedbackUtil.performHapticFeedback(
                                    context,
                                    HapticFeedbackUtil.ImpactStyle.MEDIUM
                                )
                                // 存储缓存
                                ApplicationCacheUtil.saveCachedPersonInfoEditCardData(
                                    context = context,
                                    data = personInfoEditCardData.value,
                                )
                                // Runs after the cache save above, so the chosen gender is already
                                // in the cache when the next activity starts.
                                launchEditBirthDateActivity(context)
                            },
                        contentScale = ContentScale.FillBounds
                    )
                }

            }

            // Bottom padding in dp is the scaled margin plus the navigation bar height. For
            // example, 26.28 × 0.48 ≈ 12.6 plus a bar height of 48 gives about 60.6 dp.
            Spacer(Modifier.height((tipTextBottomMargin + bottomBarHeight).dp))
        }
    }
}

/**
 * 性别选择按钮
 */
@Composable
fun EditGenderButton(
    text: String,
    imageRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // Computes its own scale from the screen width the same way EditGenderScreen does, so card
    // sizes follow the same 750-unit design without being passed in.
    val density = screenWidthDp / 750.0

    val interactionSource = remember { MutableInteractionSource() }

    val buttonWidth = (329.65 * density).dp                     // 按钮宽度
    val buttonHeight = (209.30 * density).dp                    // 按钮高度
    val buttonTextFontSize = (29.65 * density).sp               // 按钮文字字号
    val buttonCornerRadius = (27.91 * density).dp               // 按钮圆角
    // Not scaled by screen width: twice whatever getBorderWidth returns, used as dp.
    val buttonBorderWidth = (2 * getBorderWidth()).dp           // 按钮边框宽度
    val buttonBorderColor = Color(0xFFD09E54)                   // 按钮边框颜色 #D09E54
    val buttonImageMargin = (16.14 * density).dp                // 图标文字垂直间距
    val placeholderImageWidth = (69.77 * density).dp            // 占位图像宽度
    val placeholderImageHeight = (69.77 * density).dp           // 占位图像高度

    // "其他"按钮的图像使用更宽的尺寸
    val imageWidth = if (text == "其他") (108.14 * density).dp else placeholderImageWidth

    // The border is always drawn at the same width and only its alpha changes, 1 when selected and
    // 0 otherwise, so selection changes the outline and not the card size.
    Box(
        modifier = Modifier
            .width(buttonWidth)
            .height(buttonHeight)
            .background(Color.White, shape = RoundedCornerShape(buttonCornerRadius))
            .border(
                width = buttonBorderWidth,
                color = buttonBorderColor.copy(alpha = if(selected) 1f else 0f),
                shape = RoundedCornerShape(buttonCornerRadius)
            )
            .clickable(
                indication = null,
                interactionSource = interactionSource
            ) {
                // Haptic feedback fires on every tap, including a tap on the card that is already
                // selected, and onClick runs after it.
                HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(buttonImageMargin),
        ) {
            // The image box is 69.77 units high for every card and 69.77 wide except for "其他",
            // which gets 108.14. At a 0.5 scale that is about 34.9 dp against 54.1 dp, and
            // ContentScale.Fit keeps each drawable's aspect ratio inside the box.
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.width(imageWidth).height(placeholderImageHeight),
                contentScale = ContentScale.Fit
            )
            Text(
                text = text,
                fontSize = buttonTextFontSize,
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
