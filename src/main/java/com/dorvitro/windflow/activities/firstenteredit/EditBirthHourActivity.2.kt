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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
import com.dorvitro.windflow.R
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil

/**
 * EditBirthHourActivity
 * 出生时辰页面主入口。
 */
fun launchEditBirthHourActivity(context: Context) {
    context.startActivity(createEditBirthHourActivityIntent(context))
}

fun createEditBirthHourActivityIntent(context: Context): Intent {
    return Intent(context, EditBirthHourActivity::class.java)
}

@Composable
fun EditBirthHourScreen() {
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Sizes below are in a 750-unit-wide design and scaled to the screen width in dp. For example,
    // a 375dp screen gives 0.5, so the 62.79 title becomes about 31.4sp. Dividing by 750.0 keeps
    // the result fractional.
    val ratio = screenWidth / 750.0
    val topInset = getTopBarHeight(context)
    val bottomInset = getBottomNavBarHeight(context)
    
    // One source is shared with the click handler, and the indication is turned off, so no ripple
    // is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    
    /** 出生时辰标题字体大小 */
    val titleFontSize = ratio * 62.79
    /** 出生时辰字体大小 */
    val birthHourFontSize = ratio * 34.88
    /** 下一步按钮宽度 */
    val nextButtonWidth = ratio * 652.33
    /** 下一步按钮高度 */
    val nextButtonHeight = ratio * 97.67
    
    // 个人信息数据状态
    val personInfoEditCardData = remember {
        // The cache is read only on first composition. Later cache changes do not reach this
        // screen, and edits stay in memory until "next" is pressed.
        mutableStateOf(ApplicationCacheUtil.getCachedPersonInfoEditCardData(context))
    }
    
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 背景图片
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
            // 系统安全区占位
            Spacer(modifier = Modifier.height((topInset + getAppTextBarHeight() + ratio * 27.91).dp))
            
            // 出生时辰标题
            Text(
                text = "出生时辰",
                color = Color.Black,
                fontSize = titleFontSize.sp,
                fontFamily = KaiShu
            )
            
            Spacer(modifier = Modifier.height((ratio * 27.91).dp))
            
            // 时辰填写框
            Row(
                modifier = Modifier.height((birthHourFontSize * 1.2).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = personInfoEditCardData.value.birthHour.take(2),
                    color = Color.Black,
                    fontSize = birthHourFontSize.sp,
                    fontFamily = KaiShu,
                    letterSpacing = (birthHourFontSize * 0.05).sp
                )
            }
            
            Spacer(modifier = Modifier.height((ratio * 97.05).dp))
            
            // 出生时辰选择滚轮
            EditBirthHourSheet(
                hourStr = personInfoEditCardData.value.birthHour,
                updateHourStr = remember {
                    { birthHour: String ->
                        // 更新出生时辰数据
                        val updatedData = personInfoEditCardData.value.copy()
                        // Changing a copy rather than the held object means the assignment sets a
                        // value unlike the current one, so the screen recomposes.
                        updatedData.birthHour = birthHour
                        personInfoEditCardData.value = updatedData
                    }
                }
            )
            
            // Takes all leftover height, pushing the button row to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            
            // 下一步按钮区域
            Row(
                modifier = Modifier.width(nextButtonWidth.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Pushes the button to the right end of the fixed-width row.
                Spacer(modifier = Modifier.weight(1f))
                
                // An empty code shows the disabled image with no click handler. Data is only
                // saved, and the next page only opened, after a code is chosen.
                if (personInfoEditCardData.value.birthHour.isEmpty()) {
                    // 未选择时辰，显示未准备好状态
                    Image(
                        painter = painterResource(id = R.drawable.enter_next_step_notok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(nextButtonHeight.dp),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // 已选择时辰，显示准备好状态
                    Image(
                        painter = painterResource(id = R.drawable.enter_next_step_ok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(nextButtonHeight.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // 下一步按钮点击反馈
                                HapticFeedbackUtil.performHapticFeedback(
                                    context,
                                    HapticFeedbackUtil.ImpactStyle.MEDIUM
                                )
                                // 保存点击的数据
                                ApplicationCacheUtil.saveCachedPersonInfoEditCardData(
                                    context,
                                    personInfoEditCardData.value
                                )
                                // 页面跳转
                                launchEditEnterActivity(context)
                            },
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            
            // Keeps the button above the navigation bar.
            Spacer(modifier = Modifier.height((bottomInset + ratio * 26.28).dp))
        }
    }
}
