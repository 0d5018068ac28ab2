/*
 * Builds the About screen in Jetpack Compose: a full-screen background, a white card of rows, a
 * logout button and an account-deletion confirmation overlay, plus two helpers that start the
 * hosting activity. Every size scales from a 750-unit-wide design by ratio = screenWidthDp / 750,
 * which each composable recomputes for itself. One string state, showPopType, controls both
 * whether the overlay is drawn and whether the content behind it is blurred. The deletion row sets
 * that state, and the backdrop, the cancel button and a successful deletion clear it. Logout and
 * successful deletion both end by opening the login activity after a short delay.
 */
package com.dorvitro.windflow.activities.about

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.login.launchLoginActivity
import com.dorvitro.windflow.activities.web.WebViewActivityParameter
import com.dorvitro.windflow.activities.web.launchWebViewActivity
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.ConfirmHintCard
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 关于窗口
 */
@Composable
fun AboutScreen(
    model : AboutViewModel = viewModel(),
){
    // The context is used to start activities and show toasts, and it is cast to Activity for the
    // back button, so this screen must be composed inside an Activity.
    val context = LocalContext.current
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp
    val screenHeightDp = config.screenHeightDp
    // screenWidthDp is an Int, and dividing by 750.0 gives a Double. For example, a 375dp-wide
    // screen gives 0.5, so a 34.88 design value becomes 17.44dp.
    val ratio = screenWidthDp / 750.0 // 以750宽度设计稿为基准的比例系数
    val topBarHeight = getTopBarHeight(context)
    val bottomBarHeight = getBottomNavBarHeight(context)

    // This single remembered source is shared with the overlay's clickable backdrop; with
    // indication = null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // An empty string means no popup. The only other value set here is "deleteAccountConfirmCard",
    // which shows the deletion overlay.
    val showPopType = remember { mutableStateOf("") } // 弹窗类型

    // 整体布局,支持模糊效果等
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // 全屏内容
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // The blur radius is 8 design units scaled by ratio, so on a 375dp screen it
                    // is 4, given to BlurEffect as pixels.
                    val renderRatio = 8
                    val renderRadiusPX = (renderRatio * ratio).toFloat()
                    // BlurEffect relies on RenderEffect, which exists only on API 31 and above. On
                    // older devices the overlay still appears, but the content behind it is not
                    // blurred.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 大于等于12
                        // showPopType is read inside the layer block, so changing it updates the
                        // blur while the popup is shown.
                        if (showPopType.value.isNotEmpty()) {
                            this.renderEffect =
                                BlurEffect(
                                    radiusX = renderRadiusPX,
                                    radiusY = renderRadiusPX
                                )
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // 设置界面背景
            Image(
                painter = painterResource(id = R.drawable.opinionsubmitpage_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // 设置界面内容
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // 标题栏
                AppTextBar(context, modifier = Modifier, text = "关于", showBackIcon = true, onBackClick = {
                    (context as Activity).finish()
                })

                //---------------- 内容项
                val cornerRasius = (27.91 * ratio).toFloat()
                // These shadow, colour, offset and corner values are repeated exactly in
                // AccountLogoutButton, so the card and the button look alike; a change to one
                // should usually be made in both.
                val shadowElevation = (6.98 * ratio).toFloat()
                val spotColor = Color(red = 0.00f, green = 0.00f, blue = 0.00f, alpha = 0.04f)
                val offset = DpOffset(
                    x = (0.0).dp,
                    y = (3.49 * ratio).toFloat().dp
                )
                val cardShape = RoundedCornerShape(cornerRasius.dp)
                // padding comes before shadowsPlus and background in the chain, so it works as an
                // outer margin: the white card and its shadow are drawn inside it, leaving 34.88
                // design units of space above and 29.12 below.
                Column(
                    modifier = Modifier
                        .width(getSectionWidth().toFloat().dp)
                        .padding(
                            top = (34.88 * ratio).toFloat().dp,
                            bottom = (29.12 * ratio).toFloat().dp
                        )
                        .shadowsPlus(
                            radius = shadowElevation.dp,
                            color = spotColor,
                            shape = cardShape,
                            offset = offset,
                        )
                        .background(
                            color = Color(0xFFFFFFFF),
                            shape = RoundedCornerShape(cornerRasius.dp)
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {

                    // This row has an empty onClick, so tapping it does nothing. Because rightText
                    // is given, the code is shown instead of an arrow; an empty invitation code
                    // would show the arrow instead.
                    AboutOperationRow(
                        text = "我的邀请码",
                        onClick = {},
                        rightText = AccountUtil.user.invitationCode
                    )
                    // A separator sits between each pair of rows: five lines for six rows, and
                    // none after the last row.
                    AboutOperationSepLine()
                    AboutOperationRow(
                        text = "用户协议",
                        onClick = {
                            val parameter = WebViewActivityParameter(
                                webUrl = SystemUtil.appConfig.webUrlConfig.userAgreementPageUrl,
                                webTitle = "用户协议"
                            )
                            launchWebViewActivity(context, parameter)
                        },
                    )
                    AboutOperationSepLine()
                    AboutOperationRow(
                        text = "隐私协议",
                        onClick = {
                            val parameter = WebViewActivityParameter(
                                webUrl = SystemUtil.appConfig.webUrlConfig.privacyPolicyPageUrl,
                                webTitle = "隐私协议"
                            )
                            launchWebViewActivity(context, parameter)
                        }
                    )
                    AboutOperationSepLine()
                    AboutOperationRow(
                        text = "VIP服务协议",
                        onClick = {
                            val parameter = WebViewActivityParameter(
                                webUrl = SystemUtil.appConfig.webUrlConfig.membershipAgreementPageUrl,
                                webTitle = "VIP服务协议"
                            )
                            launchWebViewActivity(context, parameter)
                        }
                    )
                    AboutOperationSepLine()
                    AboutOperationRow(
                        text = "证照信息",
                        onClick = {
                            val parameter = WebViewActivityParameter(
                                webUrl = SystemUtil.appConfig.webUrlConfig.licensePageUrl,
                                webTitle = "证照信息"
                            )
                            launchWebViewActivity(context, parameter)
                        }
                    )
                    AboutOperationSepLine()
                    // This row opens no page. It only sets the popup state, which both shows the
                    // overlay and turns on the blur.
                    AboutOperationRow(
                        text = "账号注销",
                        onClick = {
                            showPopType.value = "deleteAccountConfirmCard"
                        }
                    )

                }

                //---------------- 退出账号
                AccountLogoutButton(
                    onClick = {
                        model.viewModelScope.launch {
                            // The call runs in the ViewModel's scope, so this sequence is
                            // cancelled if that ViewModel is cleared before it finishes.
                            AccountUtil.accountLogout()
                            // The 500 ms pause runs after logout completes and before the login
                            // screen is opened.
                            delay(500)
                            launchLoginActivity(context)
                        }
                    }
                )

            }

        }

        // 全屏弹窗内容
        if (showPopType.value.isNotEmpty()) {

            // 半透明遮罩
            if(showPopType.value == "deleteAccountConfirmCard"){
                // The dimmed backdrop sits above the main content in the outer Box, so it catches
                // taps meant for the content below. Tapping it closes the popup in the same way
                // cancel does.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f))
                        .clickable(interactionSource = interactionSource, indication = null) {
                            showPopType.value = ""
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // delay is a suspend function, so deleteAccount must invoke the success
                    // callback from a coroutine. On success, the overlay is closed first, then a
                    // toast is shown, and the login screen opens about 800 ms later. On failure,
                    // only a toast is shown and the overlay stays open.
                    ConfirmHintCard(
                        modifier = Modifier,
                        title = "是否确认注销账号",
                        hintText = "注销后账号数据将无法找回",
                        confirmClick = {
                            model.deleteAccount(success = {
                                showPopType.value = ""
                                toastCenter(context,"注销成功")
                                delay(800)
                                launchLoginActivity(context)
                            }, fail = {
                                toastCenter(context,"注销失败")
                            })
                        },
                        cancelClick = {
                            showPopType.value = ""
                        }
                    )
                }
            }

        }

    }

}

//======================== 操作项
@Composable
fun AboutOperationRow(
    text: String,
    onClick: () -> Unit,
    rightText: String = ""
) {
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp
    // This uses the same 750-unit design scale as AboutScreen, recomputed here so the row can
    // stand on its own.
    val ratio = screenWidthDp / 750.0

    val interactionSource = remember { MutableInteractionSource() }


    // The row is as wide as a section and 106.4 design units tall; on a 375dp screen that is
    // 53.2dp. SpaceBetween pushes the label to the left edge and the arrow or value to the right
    // edge.
    Row(
        modifier = Modifier
            .width(getSectionWidth().toFloat().dp)
            .height((106.4 * ratio).toFloat().dp)
            .clickable(interactionSource = interactionSource, indication = null){
                onClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 文字
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    start = (34.88 * ratio).toFloat().dp,
                ),
            color = CTP,
            fontSize = (27.91 * ratio).sp,
            fontFamily = ShuTi
        )

        // With the default rightText of "", the forward arrow icon is shown; any non-empty text
        // replaces the icon.
        if (rightText.isEmpty()) {
            // 向前箭头
            Image(
                painter = painterResource(id = R.drawable.op_forward_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        end = (34.88 * ratio).toFloat().dp,
                    )
                    .size((34.88 * ratio).toFloat().dp),
                contentScale = ContentScale.FillBounds
            )
        } else {
            // 右侧文字
            Text(
                text = rightText,
                modifier = Modifier
                    .padding(
                        end = (34.88 * ratio).toFloat().dp,
                    ),
                color = CTP,
                fontSize = (27.91 * ratio).sp,
                fontFamily = ShuTi
            )
        }

    }

}

/**
 * Draws a thin horizontal line as wide as a section and as tall as getBorderWidth, used to
 * separate rows inside the white card.
 */
@Composable
fun AboutOperationSepLine(

) {
    Box(
        modifier = Modifier
            .width(getSectionWidth().toFloat().dp)
            .height(getBorderWidth().toFloat().dp)
            .background(
                color = Color(0xFFF3F0EE)
            )
    )
}

//======================== 退出账号按钮
@Composable
fun AccountLogoutButton(
    onClick: () -> Unit,
) {
    // Recomputes the same width-based scale so the button matches the card above it.
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp
    val ratio = screenWidthDp / 750.0

    val interactionSource = remember { MutableInteractionSource() }

    val cornerRasius = (27.91 * ratio).toFloat()
    val shadowElevation = (6.98 * ratio).toFloat()
    val spotColor = Color(red = 0.00f, green = 0.00f, blue = 0.00f, alpha = 0.04f)
    val offset = DpOffset(
        x = (0.0).dp,
        y = (3.49 * ratio).toFloat().dp
    )
    val cardShape = RoundedCornerShape(cornerRasius.dp)

    // The button is a single white rounded box, 104.65 design units tall. The whole box is
    // clickable with no ripple, and its label is centred.
    Box(
        modifier = Modifier
            .width(getSectionWidth().toFloat().dp)
            .height((104.65 * ratio).toFloat().dp)
            .shadowsPlus(
                radius = shadowElevation.dp,
                color = spotColor,
                shape = cardShape,
                offset = offset,
            )
            .background(
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape(cornerRasius.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null){
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "退出账号",
            color = CTP,
            fontSize = (27.91 * ratio).sp,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang
        )
    }

}


/**
 * Starts AboutActivity from the given context, using the intent built below.
 */
fun launchAboutActivity(context: Context) {
    context.startActivity(createAboutActivityIntent(context))
}

/**
 * This is an explicit intent with no extras, so AboutActivity needs no input to open.
 */
fun createAboutActivityIntent(context: Context): Intent {
    return Intent(context, AboutActivity::class.java)
}
