/*
 * Hosts the phone-number-and-code login screen: LoginActivity pins the font scale, draws edge to
 * edge and composes LoginScreen, which keeps all form state in remembered Compose state. On
 * non-Huawei brands an agreement card appears over the screen after a short delay, and the form is
 * shown only once that card is closed; on Huawei the form shows at once. Sending a code goes
 * through onSend, which throttles taps, checks the number and marks sending and countdown as
 * active before calling model.sendCode, then hands the result to onCodeSent or onCodeSendFailed.
 * Login calls model.loginByPhoneAndCode only with an 11-character number and the agreement ticked,
 * then opens the edit-welcome or main activity. Every size is a length on a 750-unit design width,
 * scaled to the device width.
 */
package com.dorvitro.windflow.activities.login

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.firstenteredit.launchEditWelcomeActivity
import com.dorvitro.windflow.activities.main.launchMainActivity
import com.dorvitro.windflow.activities.web.WebViewActivityParameter
import com.dorvitro.windflow.activities.web.launchWebViewActivity
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.ui.theme.CLink
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.LoginFormPlaceholderColor
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.CharacterUtil
import com.dorvitro.windflow.utils.SystemUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt entry point that hosts the Compose login screen; it keeps no state of its own beyond what
 * onCreate sets on its resources and window.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ignore the system font scale so the layout keeps its designed sizes
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // The configuration is changed before setContent, so the first composition already
        // measures text with fontScale 1.0.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // Content is laid out under the status and navigation bars, which is why LoginScreen adds
        // getTopBarHeight to its top padding by hand.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The LocalContext seen inside LoginScreen is this activity, which the card's exit button
        // relies on when it casts the context to Activity.
        setContent {
            WindflowTheme {
                Surface {
                    LoginScreen()
                }
            }
        }
    }
}

/**
 * model comes from viewModel(), so it outlives recomposition and configuration changes. The
 * remembered states below are lost when the activity is recreated, for example on rotation, and
 * the form then starts again from its initial values.
 */
@Composable
fun LoginScreen(
    model: LoginViewModel = viewModel()
) {
    // ctx is used for toasts and for launching the web, edit-welcome and main activities.
    val ctx = LocalContext.current
    // Screen width in dp drives every size through scale = screenWidth / 750.0: a 375 dp wide
    // screen gives 0.5, so a design length of 90.7 becomes 45.35 dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // 当前设备宽度与设计宽度的比例
    val scale: Double = screenWidth / 750.0
    val topState = getTopBarHeight(ctx)
    // topMargin is the scaled 150-unit gap plus the top bar height. At scale 0.5 with a bar height
    // of 24, it is 75 + 24 = 99 dp.
    val topMargin = 150 * scale + topState
    val bottomMargin = getBottomNavBarHeight(ctx)
    // This source is passed with indication = null to every clickable on the screen, so no tap
    // draws a ripple or pressed state.
    val interactionSource = remember { MutableInteractionSource() }

    // The phone box, code box, login button and agreement row all use these sizes; at scale 0.5
    // they come to about 284.3 by 45.35 dp.
    val itemHeight = 90.7 * scale
    val itemWidth = 568.6 * scale

    Log.d("LoginScreen", "sectionWidth: $itemWidth itemHeight: $itemHeight")

    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()  // 获取与 Compose UI 关联的 CoroutineScope

    // 是否显示登录表单
    val firstAgreementSelected = remember { mutableStateOf(false) }

    // 用户同意用户协议和隐私政策
    val agreed = remember { mutableStateOf(false) }

    // 获取输入的手机号
    val phoneNumber = remember { mutableStateOf("") }

    // 倒计时
    val countdown = remember { mutableIntStateOf(0) }

    // 验证码
    val verificationCode = remember { mutableStateOf("") }

    // 发送验证码
    val sendingCode = remember { mutableStateOf(false) }

    // Stays true from the moment onSend starts a send until the countdown reaches 0 or the send
    // fails. onSend refuses while it is true, even if countdown already reads 0.
    val countdownActive = remember { mutableStateOf(false) }

    // 获取输入焦点
    val phoneNumberFocus = remember { FocusRequester() }

    // Attached to the code field. The phone field names it as its next focus target, and
    // onCodeSent requests it after a successful send.
    val verificationCodeFocus = remember { FocusRequester() }


    // Holds the key of the overlay card to show, and an empty value hides the overlay.
    // showAgreementCardAfterDelay sets it, and the overlay tap and the card's callbacks clear it.
    val hoverCard = remember { mutableStateOf("") }

    // 为 true 时将焦点移到验证码输入框
    val verificationCodeFocusSubmit = remember { mutableStateOf(false) }

    // 为 true 时释放手机号输入框焦点并隐藏键盘
    val phoneNumberFocusSubmit = remember { mutableStateOf(false) }

    // Epoch milliseconds of the last send tap that got past the throttle; the initial 0 lets the
    // first tap through.
    var lastClickTime by remember { mutableStateOf(0L) }

    // Send handler for the send label. It applies a 1000 ms throttle, then the guards below, then
    // the request, and each rejected case returns without any feedback.
    val onSend: () -> Unit = {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            // 如果距离上次点击小于 1000 毫秒，则忽略本次点击
        } else {
            // lastClickTime is updated before the guards run, so a tap rejected for a short number
            // still restarts the window. Taps that fall inside the window don't update it: with
            // taps at 5000, 5600 and 6000 ms, the 5600 tap is ignored and the 6000 tap passes
            // again.
            lastClickTime = now
            // Only the length is checked here, because the phone field already passes every edit
            // through removeNonDigitsAndTruncate with a limit of 11.
            if (phoneNumber.value.length != 11) {
                // 手机号未输入完整，不发送
            } else if (countdown.intValue != 0) {
                // 倒计时未结束，不发送
            } else if (sendingCode.value || countdownActive.value) {
                // 正在发送或倒计时中，不发送
            } else {
                // All three values are set before the request. A second tap while sendCode is in
                // flight is therefore rejected by the guards above, and the label reads 60s in
                // grey at once. onCodeSent or onCodeSendFailed later clears or resets them.
                countdownActive.value = true
                sendingCode.value = true
                countdown.intValue = 60
                // sendCode gets two callbacks: the first runs on success and starts the countdown,
                // the second runs on failure and resets state. The 60 passed to onCodeSent caps
                // the countdown loop at 60 ticks, matching the value just set on countdown.
                model.sendCode(
                    phoneNumber.value,
                    {
                        // 发送成功：验证码输入框获取焦点并开始倒计时
                        // The code field exists at this point, because sending is only possible
                        // while the form is shown. The countdown runs in the composition scope, so
                        // leaving LoginScreen cancels it partway through; the send label stays
                        // greyed and onSend stays blocked until it ends.
                        onCodeSent(
                            verificationCodeFocus,
                            ctx,
                            coroutineScope,
                            sendingCode,
                            60,
                            countdown,
                            countdownActive
                        )
                    },
                    {
                        // 发送失败：重置发送和倒计时状态
                        onCodeSendFailed(ctx, sendingCode, countdownActive, countdown)
                    }
                )
            }
        }

    }

    // Keyed on a constant, so it runs once each time LoginScreen enters composition.
    LaunchedEffect(true) {
        // 非华为手机弹出用户协议与隐私政策确认框，华为手机直接显示登录表单
        if (!(Build.BRAND?.lowercase(Locale.ROOT) ?: "").contains("huawei")) {
            // The delay is launched in the view model's scope rather than the effect's, so leaving
            // composition doesn't cancel it, and hoverCard is still set after 500 ms.
            model.viewModelScope.launch {
                showAgreementCardAfterDelay(hoverCard)
            }
        } else {
            // Huawei devices skip the card and show the form at once with agreed still false, so
            // the box must be ticked before login is allowed.
            firstAgreementSelected.value = true
        }
    }

    // Keyed on the flag's value. Setting it to true runs this block, which moves focus to the code
    // field and writes false back. The effect then restarts once more and does nothing, which
    // leaves the flag ready for the next true.
    LaunchedEffect(verificationCodeFocusSubmit.value) {
        Log.d("LoginActivity", "codeFocusSubmit=${verificationCodeFocusSubmit.value}")
        if (verificationCodeFocusSubmit.value) {
            // 释放手机号输入框焦点
            phoneNumberFocus.freeFocus()
            // 验证码输入框获取焦点
            verificationCodeFocus.requestFocus()
            verificationCodeFocusSubmit.value = false
        }
    }

    // Same pattern as the effect above: a true value frees the phone field's focus, hides the
    // keyboard and resets the flag to false.
    LaunchedEffect(phoneNumberFocusSubmit.value) {
        Log.d("LoginActivity", "phoneFocusSubmit=${phoneNumberFocusSubmit.value}")
        if (phoneNumberFocusSubmit.value) {
            // 释放手机号输入框焦点
            phoneNumberFocus.freeFocus()
            phoneNumberFocusSubmit.value = false
            keyboardController?.hide()
        }
    }


    // The root Box fills the screen, and a tap on any area not claimed by a child clickable hides
    // the soft keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = interactionSource) {
                keyboardController?.hide()            },
        // 内容想要靠上，可以给定 TopCenter
        contentAlignment = Alignment.TopCenter
    ) {
        // FillBounds stretches the background to the full screen, so its aspect ratio follows the
        // device rather than the drawable.
        Image(
            painter = painterResource(R.drawable.buypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The Column starts below topMargin and centres its children horizontally; their sizes
        // come from scale, so the layout follows the device width.
        Column(
            // 距离top
            modifier = Modifier.padding(top = topMargin.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar is a square of 261.63 design units, about 130.8 dp at scale 0.5.
            Image(
                painter = painterResource(R.drawable.loginpage_avatar),
                contentDescription = null,
                modifier = Modifier
                    .size((scale * 261.63).dp),
                contentScale = ContentScale.FillWidth
            )
            Spacer(modifier = Modifier.height((scale * 13.58).dp))
            // Font size and line height scale with width like every other size. fontScale was
            // pinned to 1.0 in onCreate, so the system text setting doesn't enlarge these sp
            // values further.
            Text(
                modifier = Modifier.padding(bottom = (scale * 60.42).dp),
                text = "信风Flow",
                color = CTP,
                fontSize = (scale * 55.81).sp,
                fontFamily = KaiShu,
                // 设置行高
                lineHeight = (scale * 62.8).sp
            )

            // The form stays hidden until firstAgreementSelected is true. It becomes true at once
            // on Huawei, or when the agreement card is accepted or the dimmed overlay is tapped.
            // The card's exit button finishes the activity instead of showing the form.
            if (firstAgreementSelected.value) {
                // 手机号输入框
                Box(
                    modifier = Modifier
                        .width(itemWidth.dp)
                        .height(itemHeight.dp)
                        .border(
                            getBorderWidth().dp,
                            Color(0xFFECDCB8),
                            RoundedCornerShape((13.95 * scale).dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Phone input. focusProperties names verificationCodeFocus as its next focus
                    // target, so moving focus forward from here lands on the code field.
                    CustomInput(
                        modifier = Modifier
                            // 注意这里的修饰符顺序
                            .focusRequester(phoneNumberFocus)
                            // 输入框有焦点
                            .focusProperties {
                                // 失去焦点后下一个自动获取焦点的 Composable
                                next = verificationCodeFocus
                            },
                        width = (511.95 * scale).dp,
                        value = phoneNumber.value,
                        onValueChange = {
                            phoneNumber.value = CharacterUtil.removeNonDigitsAndTruncate(it, 11)
                        },
                        placeholder = "请输入手机号",
                        textStyle = TextStyle(
                            color = CTP,
                            fontSize = (31.4 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        ),
                        placeholderStyle = TextStyle(
                            color = LoginFormPlaceholderColor,
                            fontSize = (31.4 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        ),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Number,
                            // 设置输入类型为号码
                            imeAction = ImeAction.Next
                        )
                    )
                }
                Spacer(modifier = Modifier.height((scale * 21.05).dp))
                // 验证码输入框
                Box(
                    modifier = Modifier
                        .width(itemWidth.dp)
                        .height(itemHeight.dp)
                        .border(
                            getBorderWidth().dp,
                            Color(0xFFECDCB8),
                            RoundedCornerShape((13.95 * scale).dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The code field and the send label share one row, pushed apart by
                    // SpaceBetween inside the same 511.95-unit inner width as the phone field.
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween, // 元素之间添加间距
                        verticalAlignment = Alignment.CenterVertically,   // 垂直居中
                        modifier = Modifier
                            .width((511.95 * scale).dp)
                            .height(itemHeight.dp)
                    ) {
                        // Code input that keeps at most 6 characters through
                        // removeNonDigitsAndTruncate. It carries verificationCodeFocus, which
                        // onCodeSent focuses after a successful send.
                        CustomInput(
                            modifier = Modifier
                                .focusRequester(verificationCodeFocus),  // 当前实例上设置焦点请求器
                            width = (scale * 321.95).dp,
                            value = verificationCode.value,
                            onValueChange = {
                                verificationCode.value = CharacterUtil.removeNonDigitsAndTruncate(it, 6)
                            },
                            placeholder = "",
                            textStyle = TextStyle(
                                color = CTP,
                                fontSize = (scale * 31.4).sp,
                                // 中号500
                                fontWeight = FontWeight.Medium,
                                fontFamily = PingFang
                            ),
                            placeholderStyle = TextStyle(
                                color = LoginFormPlaceholderColor,
                                fontSize = (scale * 31.4).sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = PingFang
                            ),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Number,
                                // 设置输入类型为号码
                                imeAction = ImeAction.Go
                            )
                        )
                        // The label reads 获取验证码 only while countdown is 0; otherwise it shows the
                        // remaining seconds, such as 42s. Because onSend sets countdown to 60
                        // before the request, the label already shows 60s while the code is still
                        // sending. It is drawn in CTP only when countdown is 0 and countdownActive
                        // is false, that is after a failure reset or a finished countdown.
                        Text(
                            // 倒计时结束显示发送验证码
                            text = if (countdown.intValue == 0) "获取验证码" else "${countdown.intValue}s",
                            modifier = Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                Log.d("LoginActivity", "send code clicked")
                                // Every tap reaches onSend, and the throttle and guards there
                                // decide whether a request is made.
                                onSend()
                            },
                            // 可发送验证码时高亮显示
                            color = if (countdown.intValue == 0 && !countdownActive.value) CTP else LoginFormPlaceholderColor,
                            fontSize = (scale * 31.4).sp,
                            fontFamily = PingFang
                        )
                    }
                }
                Spacer(modifier = Modifier.height((scale * 41.6).dp))
                // 登录按钮
                Box(
                    modifier = Modifier
                        .width(itemWidth.dp)
                        .height(itemHeight.dp)
                        .clickable(indication = null, interactionSource = interactionSource) {
                            // Login checks run in order: first an 11-character phone number, then
                            // the agreement tick. Each failing check shows its own toast and sends
                            // no request, and the keyboard is hidden only once the number passes.
                            if (phoneNumber.value.length == 11) {
                                // 隐藏键盘
                                keyboardController?.hide()
                                if (agreed.value) {
                                    // loginByPhoneAndCode gets a success callback that may
                                    // suspend, since it calls delay, and a failure callback that
                                    // only shows a toast.
                                    model.loginByPhoneAndCode(
                                        phoneNumber.value,
                                        verificationCode.value,
                                        {
                                            // 等待0.2秒再跳转
                                            delay(200)
                                            // After the 200 ms pause, AccountUtil's person-info
                                            // edit card data picks the next screen: isNeedInit
                                            // true opens the edit-welcome activity, otherwise the
                                            // main activity opens.
                                            if (AccountUtil.user.getPersonInfoEditCardData().isNeedInit()) {
                                                launchEditWelcomeActivity(ctx)
                                            } else {
                                                launchMainActivity(ctx)
                                            }
                                        },
                                        {
                                            toastCenter(ctx, "验证码不正确或已失效")
                                        }
                                    )
                                } else {
                                    toastCenter(ctx, "请阅读并同意用户协议、隐私政策")
                                }
                            } else {
                                toastCenter(ctx, "请输入手机号")
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The Box stacks the 登录 label over this background image, which is stretched
                    // to the button's own size.
                    Image(
                        painter = painterResource(R.drawable.login_button_bg),
                        contentDescription = null,
                        modifier = Modifier
                            .width(itemWidth.dp)
                            .height(itemHeight.dp),
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = "登录",
                        color = CTP,
                        fontSize = (31.4 * scale).sp,
                        fontFamily = KaiShu
                    )
                }
                Spacer(modifier = Modifier.height((scale * 40.42).dp))
                // In the agreement row, the tick image, 我已阅读并同意 and the 、 separator all toggle
                // agreed. The two bracketed titles open web pages instead and leave agreed
                // unchanged.
                Row(
                    modifier = Modifier.width(itemWidth.dp),
                    // 垂直居中
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // 同意 的选择框
                    Image(
                        painter = painterResource(if (agreed.value) R.drawable.agree_icon else R.drawable.disagree_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width((scale * 34.88).dp)
                            .height((scale * 34.88).dp)
                            .clickable(indication = null, interactionSource = interactionSource) {
                                // The image switches between agree_icon and disagree_icon from the
                                // same agreed state that this tap toggles.
                                agreed.value = !agreed.value
                            },
                        contentScale = ContentScale.FillBounds
                    )
                    // With the 34.88-unit icon and SpaceBetween, this 519.77-unit text row fills
                    // the 568.6-unit row and leaves 13.95 units between them.
                    Row(
                        modifier = Modifier.width((scale * 519.77).dp),
                        // 垂直居中
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "我已阅读并同意",
                            modifier = Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                agreed.value = !agreed.value
                            },
                            color = CTP,
                            fontSize = (scale * 24.42).sp,
                            fontFamily = PingFang,
                            // 设置行高
                            lineHeight = (scale * 34.9).sp
                        )
                        Text(
                            text = "《用户协议》",
                            modifier = Modifier
                                .clickable(
                                    indication = null,
                                    interactionSource = interactionSource
                                ) {
                                    // Opens the user agreement URL from SystemUtil.appConfig in
                                    // the web view activity, with 用户协议 as the title.
                                    launchWebViewActivity(
                                        ctx,
                                        WebViewActivityParameter(
                                            SystemUtil.appConfig.webUrlConfig.userAgreementPageUrl,
                                            "用户协议"
                                        )
                                    )
                                },
                            color = CLink,
                            fontSize = (scale * 24.42).sp,
                            fontFamily = PingFang,
                            // 设置行高
                            lineHeight = (scale * 34.9).sp
                        )
                        Text(
                            text = "、",
                            modifier = Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                agreed.value = !agreed.value
                            },
                            color = CTP,
                            fontSize = (scale * 24.42).sp,
                            fontFamily = PingFang,
                            // 设置行高
                            lineHeight = (scale * 34.9).sp
                        )
                        Text(
                            text = "《隐私政策》",
                            modifier = Modifier
                                .clickable(
                                    indication = null,
                                    interactionSource = interactionSource
                                ) {
                                    // Opens the privacy policy URL from SystemUtil.appConfig, with
                                    // 隐私协议 as the page title even though the link reads 隐私政策.
                                    launchWebViewActivity(
                                        ctx,
                                        WebViewActivityParameter(
                                            SystemUtil.appConfig.webUrlConfig.privacyPolicyPageUrl,
                                            "隐私协议"
                                        )
                                    )
                                },
                            color = CLink,
                            fontSize = (scale * 24.42).sp,
                            fontFamily = PingFang,
                            // 设置行高
                            lineHeight = (scale * 34.9).sp
                        )
                    }
                }
            }
        }
        // The overlay is declared after the Column in the same Box, so it draws on top of the
        // form. Tapping the dimmed area closes the card without agreeing and shows the form with
        // agreed still false, as on Huawei devices.
        if (hoverCard.value.isNotEmpty()) {
            // The overlay dims the whole screen with 40% black, and its clickable takes every tap
            // outside the card so nothing underneath reacts.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(indication = null, interactionSource = interactionSource) {
                        // 关闭悬浮卡片
                        hoverCard.value = ""
                        firstAgreementSelected.value = true
                    },
                contentAlignment = Alignment.Center
            ) {
                // Only the agreement card key maps to content; any other non-empty hoverCard value
                // would show the dimmed overlay alone.
                when (hoverCard.value) {
                    "userAgreementAndPrivacyPolicyConfirmCard" -> {
                        // Accepting ticks agreed on the user's behalf, reveals the form and closes
                        // the overlay in one step. The refuse callback only clears hoverCard, and
                        // the card's exit button then finishes the activity.
                        UserAgreementAndPrivacyPolicyConfirmCard(
                            Modifier,
                            {
                                // 同意隐私协议
                                agreed.value = true
                                // 显示登录表单
                                firstAgreementSelected.value = true
                                hoverCard.value = ""
                            },
                            {
                                // 不同意隐私协议
                                hoverCard.value = ""
                            }
                        )
                    }
                }
            }
        }


    }
}

/**
 * Agreement confirmation card sized on the same 750-unit scale: 586.05 by 425.95 design units
 * (313.95 + 112), about 293 by 213 dp at scale 0.5. Its two buttons call the caller's confirm and
 * cancel lambdas, and the exit button also finishes the activity.
 */
@Composable
fun UserAgreementAndPrivacyPolicyConfirmCard(
    modifier: Modifier,
    confirmClick: () -> Unit,
    cancelClick: () -> Unit
) {
    // ctx both launches the web pages and, cast to Activity, finishes on exit, so this card must
    // be composed inside an Activity.
    val ctx = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // 当前设备宽度与设计宽度的比例
    val scale: Double = screenWidth / 750.0
    val interactionSource = remember { MutableInteractionSource() }

    // The empty clickable keeps taps on the card from reaching the overlay behind it, whose click
    // would close the card and reveal the form. The shadow is 12% black, offset downward by 6.98
    // units.
    Box(
        modifier = modifier
            .width((scale * 586.05).dp)
            .height((scale * 313.95 + 112 * scale).dp)
            // 设置阴影
            .shadowsPlus(
                color = Color(0.0f, 0.0f, 0.0f, 0.12f),
                radius = (13.95 * scale).toFloat().dp,
                shape = RoundedCornerShape((13.95 * scale).dp),
                offset = DpOffset(0.dp, (6.98 * scale).toFloat().dp)
            )
            .clickable(indication = null, interactionSource = interactionSource) {
                // 阻止点击事件穿透
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The background image and the Column share one explicit size, so the text and buttons are
        // laid out across the whole card.
        Image(
            painter = painterResource(R.drawable.confirm_hint_card_bg),
            contentDescription = null,
            modifier = Modifier
                .width((scale * 586.05).dp)
                .height((scale * 313.95 + 112 * scale).dp),
            contentScale = ContentScale.FillBounds
        )
        Column(
            // Modifier 的使用顺序不一样效果不一样，记得使用时多尝试。
            modifier = Modifier
                .width((scale * 586.05).dp)
                .height((scale * 313.95 + 112 * scale).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The body text is 502.33 units wide, which leaves (586.05 - 502.33) / 2 = 41.86 units
            // of margin on each side of the card.
            Text(
                modifier = Modifier
                    .width((scale * 502.33).dp)
                    .padding(top = (40.67 * scale).toFloat().dp),
                text = "欢迎您使用信风Flow，我们非常重视您的个人权利和隐私保护。我们将通过《用户协议》和《隐私协议》帮助您了解我们收集、使用、存储、共享和保护个人信息的情况，以及您所享有的相关权利。",
                color = CTP,
                fontSize = (scale * 24.42).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                // 设置行高
                lineHeight = (scale * 34.9).sp
            )

            // Top and bottom padding are each half of the 40.67-unit gap above the body, about
            // 10.17 dp at scale 0.5.
            Row(
                modifier = Modifier
                    .width((scale * 502.33).dp)
                    .padding(
                        top = (40.67 / 2 * scale).toFloat().dp,
                        bottom = (40.67 / 2 * scale).toFloat().dp
                    ),
                // 垂直居中
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "请您阅读",
                    color = CTP,
                    fontSize = (scale * 24.42).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                    // 设置行高
                    lineHeight = (scale * 34.9).sp
                )
                // The link uses a hard-coded blue rather than CLink and opens the same user
                // agreement page as the login form's link.
                Text(
                    text = "《用户协议》",
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ) {
                            launchWebViewActivity(
                                ctx,
                                WebViewActivityParameter(
                                    SystemUtil.appConfig.webUrlConfig.userAgreementPageUrl,
                                    "用户协议"
                                )
                            )
                        },
                    color = Color(0xFF346AFC),
                    fontSize = (scale * 24.42).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                    // 设置行高
                    lineHeight = (scale * 34.9).sp
                )

                Text(
                    text = "和",
                    color = CTP,
                    fontSize = (scale * 24.42).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                    // 设置行高
                    lineHeight = (scale * 34.9).sp
                )

                // Opens the privacy policy page with the title 隐私协议, as the form's link does.
                Text(
                    text = "《隐私协议》",
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ) {
                            launchWebViewActivity(
                                ctx,
                                WebViewActivityParameter(
                                    SystemUtil.appConfig.webUrlConfig.privacyPolicyPageUrl,
                                    "隐私协议"
                                )
                            )
                        },
                    color = Color(0xFF346AFC),
                    fontSize = (scale * 24.42).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                    // 设置行高
                    lineHeight = (scale * 34.9).sp
                )
            }

            // Two 240.7-unit buttons in a 502.33-unit row with SpaceBetween leave a gap of 20.93
            // units between them.
            Row(
                modifier = Modifier
                    .width((scale * 502.33).dp)
                    .height((scale * 80.23).dp),
                // 垂直居中
                verticalAlignment = Alignment.CenterVertically,
                // 水平分布
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Box(
                    modifier = Modifier
                        .width((scale * 240.7).dp)
                        .height((scale * 80.23).dp)
                        .background(
                            Color(0xFFFFFBF3),
                            RoundedCornerShape((13.95 * scale).dp)
                        )
                        .border(
                            getBorderWidth().dp,
                            Color(0xFFE2CB99),
                            RoundedCornerShape((13.95 * scale).dp)
                        )
                        .clickable(indication = null, interactionSource = interactionSource) {
                            // Confirm only calls the caller's lambda; agreeing and showing the
                            // form are left to LoginScreen.
                            confirmClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "同意并继续",
                        color = CTP,
                        fontSize = (scale * 27.91).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang
                    )
                }


                // Exit runs cancelClick first, which in LoginScreen only clears hoverCard, and
                // then finishes the activity, so the form is never shown on this path.
                Box(
                    modifier = Modifier
                        .width((scale * 240.7).dp)
                        .height((scale * 80.23).dp)
                        .background(
                            Color.White,
                            RoundedCornerShape((13.95 * scale).dp)
                        )
                        .border(
                            getBorderWidth().dp,
                            Color(0x1E482209),
                            RoundedCornerShape((13.95 * scale).dp)
                        )
                        .clickable(indication = null, interactionSource = interactionSource) {
                            // 退出
                            cancelClick()
                            (ctx as Activity).finish()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "退出",
                        color = CTP,
                        fontSize = (scale * 27.91).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang
                    )
                }

            }
        }
    }
}


/**
 * Starts LoginActivity from any Context. The NEW_TASK flag set below is what lets a non-Activity
 * context, such as the application, start it.
 */
fun launchLoginActivity(context: Context) =
    context.startActivity(createLoginActivityIntent(context))

/**
 * CLEAR_TASK removes every activity already in the task, so going back from the login screen
 * leaves the app instead of returning to whatever launched it.
 */
fun createLoginActivityIntent(context: Context) =
    Intent(context, LoginActivity::class.java).apply {
        // 作为新任务启动并清空原有任务栈
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
