/*
 * Hosts, in an edge-to-edge activity, a scrolling screen with the user's Fengling balance, the
 * invited count, the user's own invitation code with a copy button, an input card that submits up
 * to 8 characters through ExchangeCodeViewModel.consumeExchangeCode, and rule text. Values flow
 * one way from the ViewModel's user and exchangeUsageCount states into the layout. Typed text,
 * keyboard height, focus and the input card's position live in composition state. Every size is a
 * design number multiplied by rpx, so the layout scales with screen width. Gaining focus and each
 * IME inset change both call scrollInputCardAboveKeyboard, which needs the card's reported
 * position and the current keyboard height.
 */
package com.dorvitro.windflow.activities.exchangecode

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.ClipboardUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import kotlinx.coroutines.launch

/**
 * Hilt entry point, so the activity's default ViewModel factory is Hilt's, which the viewModel()
 * default argument of ExchangeCodeScreen resolves through.
 */
@AndroidEntryPoint
class ExchangeCodeActivity : Hilt_ExchangeCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Together with enableEdgeToEdge, this stops the window from fitting its content inside
        // the system bars and the keyboard. Compose then receives the IME inset through
        // WindowInsets.ime, and the screen scrolls for the keyboard itself instead of relying on
        // the window being resized.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme() {
                Surface() {
                    ExchangeCodeScreen()
                }
            }
        }
    }
}

/** 邀请好友 Activity — 输入/复制邀请码、查看已邀请好友数。 */

fun launchExchangeCodeActivity(context: Context) {
    // Starts the screen with the plain explicit intent from createExchangeCodeActivityIntent;
    // nothing is passed as extras, so everything shown comes from the ViewModel.
    context.startActivity(createExchangeCodeActivityIntent(context))
}

/**
 * Builds an explicit intent naming ExchangeCodeActivity, with no extras or flags set.
 */
fun createExchangeCodeActivityIntent(context: Context): Intent {
    return Intent(context, ExchangeCodeActivity::class.java)
}

/**
 * The opt-in is needed for LocalOverscrollConfiguration, used below to turn off overscroll on the
 * scrolling column. The viewModel() default is scoped to the nearest ViewModelStoreOwner, here the
 * hosting activity, so the same instance is returned across recompositions and configuration
 * changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ExchangeCodeScreen(viewModel: ExchangeCodeViewModel = viewModel()) {

    val ctx     = LocalContext.current
    val density = LocalDensity.current

    val screenW    = LocalConfiguration.current.screenWidthDp
    val screenH    = LocalConfiguration.current.screenHeightDp
    // Scale factor in dp per design unit, with the screen width treated as 750 units. On a 360 dp
    // wide screen rpx is 0.48, so a design value of 246.15 becomes about 118.15 dp.
    val rpx        = screenW / 750.0
    // Both bar heights are plain dp numbers, and only the scroll helper uses them, to work out how
    // much of the screen the scrolling column occupies.
    val topBarH    = getTopBarHeight(ctx)
    val appTextBarH = getAppTextBarHeight()

    // One interaction source shared by every clickable here; each passes null indication with it,
    // so taps give no ripple or other visual feedback.
    val noRipple          = remember { MutableInteractionSource() }
    val softwareKb        = LocalSoftwareKeyboardController.current
    // Typed code, held with remember rather than in the ViewModel, so it lasts only as long as
    // this composition; it is cleared after a successful exchange.
    var exchangeCodeInput by remember { mutableStateOf("") }
    // Shared by the verticalScroll column and scrollInputCardAboveKeyboard, whose targets are in
    // the same pixel units as scrollState.value.
    val scrollState       = rememberScrollState()
    // Scope tied to this composition, used to start the scroll from the non-suspending
    // onFocusChanged callback; leaving the screen cancels any scroll still running.
    val coroutineScope    = rememberCoroutineScope()
    // Top of the input card in pixels, written by onGloballyPositioned relative to the scrolling
    // column's content. Because it is measured inside the scrolled content, it does not change as
    // the column scrolls and can be compared directly with scrollState.value. It stays 0 until the
    // first layout.
    var exchangeInputBoxY by remember { mutableStateOf(0f) }

    // Current keyboard height, copied from the IME inset by the effect below; 0.dp while no
    // keyboard is shown.
    var kbHeight by remember { mutableStateOf(0.dp) }
    // Mirrors the input field's focus so the inset effect knows whether a keyboard change should
    // move the input card.
    var inputFocused by remember { mutableStateOf(false) }

    // Scrolls just far enough that the bottom of the input card sits at the top edge of the
    // keyboard, reading kbHeight as it stands at that moment.
    suspend fun scrollInputCardAboveKeyboard() {
        // Scroll so the input box stays above the keyboard
        val boxBottomPx = exchangeInputBoxY +
                with(density) { (246.15 * rpx).dp.toPx() }
        // Height of the scrolling viewport not covered by the keyboard: the screen height minus
        // both bars, minus the keyboard.
        val visiblePx = with(density) {
            (screenH - appTextBarH - topBarH).dp.toPx() - kbHeight.toPx()
        }
        // Scroll offset that puts the card's bottom at the keyboard's top edge. Example at density
        // 2 with rpx 0.48: the card top is at 1000 px and its height is 118.15 dp = 236.3 px, so
        // its bottom is at 1236.3 px. The screen of 760 dp minus bars of 44 and 24 dp gives 692 dp
        // = 1384 px; minus a 300 dp (600 px) keyboard, 784 px remain. The target is 1236.3 - 784,
        // truncated to 452.
        val target = (boxBottomPx - visiblePx).toInt()
        // Scrolls only forward. If the card is already above the keyboard, the target is at or
        // below the current offset and nothing moves, so the helper never pulls content back down.
        if (target > scrollState.value) {
            scrollState.animateScrollTo(target)
        }
    }

    // Read during composition, so each change of the IME inset, including changes while the
    // keyboard animates, recomposes and restarts the effect keyed on it. A restart cancels any
    // scroll still running from the previous value.
    val imeBottom = WindowInsets.ime.getBottom(density)
    LaunchedEffect(imeBottom) {
        // Runs for every new inset value, including when the keyboard hides and the value drops to
        // 0, so kbHeight follows the latest inset.
        kbHeight = with(density) { imeBottom.toDp() }
        Log.d("ExchangeCodeKeyboard", "keyboardHeight: ${kbHeight.value}")
        // While the input field is focused, keep its card above the keyboard as the inset arrives.
        if (inputFocused && imeBottom > 0) {
            scrollInputCardAboveKeyboard()
        }
    }

    // Both are collected as Compose state, and each new value recomposes the parts that read it.
    // user supplies the balance and the invitation code; exchangeUsageCount supplies the number
    // shown as the invited count.
    val user               by viewModel.user.collectAsState()
    val exchangeUsageCount by viewModel.exchangeUsageCount.collectAsState()

    // Card width in dp. With the column's horizontal padding of 52.04 on each side, the total is
    // 750.01 units, so the cards span practically the full screen width.
    val contentWidth        = 645.93 * rpx
    // Heights of the balance card and the invited-count card; each card's background image is
    // stretched to exactly this size with FillBounds.
    val exchangeHintBoxH    = 325.44 * rpx
    val exchangeInputBoxH   = 431.17 * rpx

    // Fixed rule text shown in full at the bottom of the scrolling column; each \n starts the next
    // rule on a new line.
    val hintText = "活动规则\n" +
            "1、活动期间，将邀请码分享给好友，好友通过你的分享下载并登录信风Flow App，邀请好友为新用户" +
            "(即对方使用的移动设备及账号必须是未下载且未注册过信风Flow App的才记为有效用户)。\n" +
            "2、好友可在我的-邀请好友页面输入邀请码，邀请成功后双方都能获得相应的风翎与抽签次数奖励，会发放到账号中。\n" +
            "3、活动期间，官方社媒渠道将发放免费兑换码，使用兑换码可以获取相应奖励。\n" +
            "4、用户不得以任何不正当、不诚信的方式参与活动,否则信风Flow有权取消用户的活动参与资格。\n" +
            "5、活动的最终解释权归信风Flow所有。"

    // Root container, where a tap on any area not handled by an inner clickable hides the software
    // keyboard. The balance and invited-count cards repeat the same handler, and the input card
    // replaces it with an empty one.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFFF9F0))
            .clickable(noRipple, null) { softwareKb?.hide() }
    ) {
        // ── 背景图 ─────────────────────────────────────────
        Image(
            painter            = painterResource(R.drawable.buypage_bg),
            contentDescription = null,
            modifier           = Modifier.fillMaxSize(),
            contentScale       = ContentScale.FillBounds
        )

        // Stacks the title bar above the scrolling area; the bar does not scroll with the content,
        // and its back action finishes the activity.
        Column(
            modifier            = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── 顶部导航栏 ──────────────────────────────────
            AppTextBar(ctx, Modifier, "邀请好友", true, {
                (ctx as Activity).finish()
            })

            // ── 滚动内容 ─────────────────────────────────────
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {   // 去掉橡皮筋弹性回弹效果
                // The scrolling column. Its horizontal padding sits inside the scroll modifier,
                // and its children report positions relative to its content, which is what
                // exchangeInputBoxY relies on.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                        .padding(horizontal = (52.04 * rpx).dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height((29.44 * rpx).dp))

                    // ── 风翎展示框 ───────────────────────────────
                    Box(
                        modifier = Modifier
                            .width(contentWidth.dp)
                            .height(exchangeHintBoxH.dp)
                            .shadowsPlus(radius = (19.82 * rpx).dp, color = Color(0x14513100),
                                shape = RoundedCornerShape((19.82 * rpx).dp), offset = DpOffset(0.dp, (6.61 * rpx).dp))
                            .background(Color.White, RoundedCornerShape((19.82 * rpx).dp))
                            .clickable(noRipple, null) { softwareKb?.hide() }
                    ) {
                        // Background art stretched to the card and clipped to its rounded corners;
                        // the Column below is drawn over it at the same size.
                        Image(painter = painterResource(R.drawable.exchange_fengling_main), contentDescription = null,
                            modifier = Modifier.width(contentWidth.dp).height(exchangeHintBoxH.dp).clip(RoundedCornerShape((19.82 * rpx).dp)),
                            contentScale = ContentScale.FillBounds)

                        Column(
                            modifier = Modifier.width(contentWidth.dp).height(exchangeHintBoxH.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height((33.32 * rpx).dp))

                            // Top row holding the balance pill; the weighted spacer takes the free
                            // width, so the pill sits at the right edge.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.Top
                            ) {
                                Spacer(Modifier.weight(1f))
                                Box(
                                    modifier = Modifier
                                        .padding(end = (9.89 * rpx).dp)
                                        .border(
                                            width = (1.65 * rpx).dp,
                                            color = Color(0xFF63A54F),
                                            shape = RoundedCornerShape((19.92 * rpx).dp)
                                        )
                                        .background(Color.White, RoundedCornerShape((19.82 * rpx).dp))
                                        .padding(
                                            horizontal = (14.21 * rpx).dp,
                                            vertical = (15.15 * rpx).dp
                                        )
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy((9.47 * rpx).dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.exchange_fengling_icon),
                                            contentDescription = null,
                                            modifier = Modifier.size((34.69 * rpx).dp, (52.86 * rpx).dp)
                                        )
                                        // Shows whatever getCurrentBalance returns for the
                                        // "Fengling" key, turned into text by the string template.
                                        Text(
                                            text = "${user.getCurrentBalance("Fengling")}",
                                            color = Color(0xFF63A54F),
                                            fontSize = (27.94 * rpx).sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = PingFang
                                        )
                                    }
                                }
                            }

                            // Weighted spacer that pushes the two title lines down to the bottom
                            // of the card, above the final 30-unit gap.
                            Spacer(Modifier.weight(1f))
                            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                                Text(text = "邀请好友", color = Color(0xFF482209),
                                    fontSize = (39.65 * rpx).sp, modifier = Modifier
                                        .height((66.0 * rpx).dp)
                                        .padding(start = (33.5 * rpx).dp),
                                    fontFamily = KaiShu
                                )
                                Text(text = "获取风翎与免费抽签奖励", color = Color(0xFF482209),
                                    fontSize = (39.65 * rpx).sp, modifier = Modifier
                                        .height((66.0 * rpx).dp)
                                        .padding(start = (33.5 * rpx).dp),
                                    fontFamily = KaiShu)
                            }
                            Spacer(Modifier.height((30.0 * rpx).dp))
                        }
                    }

                    Spacer(Modifier.height((31.27 * rpx).dp))

                    // ── 邀请码展示框 ── ─────────────────────────
                    Box(
                        modifier = Modifier
                            .width(contentWidth.dp)
                            .height(exchangeInputBoxH.dp)
                            .shadowsPlus(radius = (19.82 * rpx).dp, color = Color(0x14513100),
                                shape = RoundedCornerShape((19.82 * rpx).dp), offset = DpOffset(0.dp, (6.61 * rpx).dp))
                            .background(Color.White, RoundedCornerShape((19.82 * rpx).dp))
                            .clickable(noRipple, null) { softwareKb?.hide() }
                    ) {
                        // Background art for the invited-count card, stretched to the card's size;
                        // the Column below overlays the count and the code row.
                        Image(painter = painterResource(R.drawable.exchange_share_main), contentDescription = null,
                            modifier = Modifier.width(contentWidth.dp).height(exchangeInputBoxH.dp),
                            contentScale = ContentScale.FillBounds)
                        Column(
                            modifier = Modifier.width(contentWidth.dp).height(exchangeInputBoxH.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height((33.04 * rpx).dp))
                            Text(text = "已邀请人数", color = Color(0xFF482209),
                                fontSize = (39.65 * rpx).sp, fontFamily = KaiShu)
                            Spacer(Modifier.height((32.0 * rpx).dp))
                            // Latest invited count from the ViewModel; it updates whenever
                            // exchangeUsageCount emits.
                            Text(text = "${exchangeUsageCount}", color = Color(0xFF482209),
                                fontSize = (66.30 * rpx).sp, fontFamily = ShuTi)

                            // Weighted spacer that sends the invitation-code row to the bottom of
                            // the card.
                            Spacer(Modifier.weight(1f))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height((90.86 * rpx).dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Spacer(Modifier.width((33.5 * rpx).dp))
                                Text(text = "邀请码", color = Color(0xFF482209),
                                    fontSize = (39.65 * rpx).sp, fontFamily = KaiShu)
                                Spacer(Modifier.weight(1f))
                                // Sits between two equal weighted spacers, so the code is centered
                                // in the width left between the label and the copy button.
                                Text(text = user.invitationCode, color = Color(0xFF482209),
                                    fontSize = (66.08 * rpx).sp, fontFamily = KaiShu)
                                Spacer(Modifier.weight(1f))
                                Box(
                                    modifier = Modifier
                                        .width((92.51 * rpx).dp)
                                        .height((47.91 * rpx).dp)
                                        .background(Color.White, RoundedCornerShape((13.22 * rpx).dp))
                                        .clickable(noRipple, null) {
                                            // Reads user.invitationCode at tap time, so the copied
                                            // text matches what the row shows after the latest
                                            // user update.
                                            ClipboardUtil.copyToClipboard(ctx, user.invitationCode)
                                            toastCenter(ctx, "复制成功")
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(text = "复制", color = Color.Black,
                                        fontSize = (24.78 * rpx).sp, fontFamily = ShuTi)
                                }
                                Spacer(Modifier.width((33.5 * rpx).dp))
                            }
                        }
                    }
                    Spacer(Modifier.height((33.0 * rpx).dp))

                    // ── 输入框 ────────────────────────────────────
                    Box(
                        modifier = Modifier
                            .width(contentWidth.dp)
                            .height((246.15 * rpx).dp)
                            .onGloballyPositioned { coords -> exchangeInputBoxY = coords.positionInParent().y }
                            .shadowsPlus(radius = (19.82 * rpx).dp, color = Color(0x14513100),
                                shape = RoundedCornerShape((19.82 * rpx).dp), offset = DpOffset(0.dp, (6.61 * rpx).dp))
                            .background(
                                Brush.verticalGradient(listOf(Color(0xFFFFFAF2), Color.White)),
                                RoundedCornerShape((19.82 * rpx).dp)
                            )
                            .border(getBorderWidth().dp, Color(0xFFF0E1C9), RoundedCornerShape((19.82 * rpx).dp))
                            .clickable(noRipple, null) { }
                    ) {
                        // Uses the same 246.15-unit height as the card.
                        // scrollInputCardAboveKeyboard repeats this value to find the card's
                        // bottom, so a change here must be mirrored there. The card's empty
                        // clickable above consumes taps, so they do not reach the outer handlers
                        // that hide the keyboard.
                        Column(
                            modifier = Modifier.width(contentWidth.dp).height((246.15 * rpx).dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height((34.69 * rpx).dp))
                            Text(text = "输入邀请码或官方兑换码", color = Color(0xFF482209),
                                fontSize = (33.04 * rpx).sp, fontFamily = KaiShu)
                            Spacer(Modifier.height((40.64 * rpx).dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Spacer(Modifier.width((37.48 * rpx).dp))
                                Box(
                                    modifier = Modifier
                                        .width((427.86 * rpx).dp)
                                        .height((73.65 * rpx).dp)
                                        .background(Color.White, RoundedCornerShape((36.83 * rpx).dp))
                                        .border(getBorderWidth().dp, Color(0xFFEDCB94), RoundedCornerShape((36.83 * rpx).dp))
                                        .padding(horizontal = (26.43 * rpx).dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The field width of 427.86 - 52.86 = 375 units equals the
                                    // pill's inner width, because the pill pads 26.43 units on
                                    // each side. Input is filtered before it is stored: newlines
                                    // are removed, then the text is cut to 8 characters, so
                                    // pasting "AB12\nCD34EF" stores "AB12CD34".
                                    CustomInput(
                                        modifier = Modifier
                                            .onFocusChanged { focusState ->
                                                inputFocused = focusState.isFocused
                                                if (focusState.isFocused) {
                                                    // Runs when the field gains focus. If no IME inset
                                                    // has been reported yet, kbHeight is 0 and the whole
                                                    // area below the bars counts as visible; the effect
                                                    // on imeBottom scrolls again once it arrives.
                                                    coroutineScope.launch {
                                                        scrollInputCardAboveKeyboard()
                                                    }
                                                }
                                            }
                                            .height((73.65 * rpx).dp),
                                        width     = (427.86 * rpx - 52.86 * rpx).dp,
                                        value     = exchangeCodeInput,
                                        onValueChange = { new ->
                                            exchangeCodeInput = new.replace("\n", "").take(8)
                                        },
                                        placeholder = "请输入邀请码或兑换码.",
                                        placeholderStyle = TextStyle(color = Color(0xFF999999), fontSize = (26.43 * rpx).sp,
                                            fontWeight = FontWeight.Normal, fontFamily = PingFang),
                                        textStyle = TextStyle(color = CTP, fontSize = (26.43 * rpx).sp,
                                            fontWeight = FontWeight.Normal, fontFamily = PingFang)
                                    )
                                }
                                Spacer(Modifier.width((26.43 * rpx).dp))
                                // Confirm button; each tap gives medium haptic feedback first,
                                // whether or not the input is empty.
                                Box(
                                    modifier = Modifier
                                        .width((133.81 * rpx).dp)
                                        .height((73.43 * rpx).dp)
                                        .background(Color(0xFFFFEDD0), RoundedCornerShape((19.82 * rpx).dp))
                                        .border(getBorderWidth().dp, Color(0xFFCBB797), RoundedCornerShape((19.82 * rpx).dp))
                                        .clickable(noRipple, null) {
                                            HapticFeedbackUtil.performHapticFeedback(ctx, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                                            // Only an empty string is rejected here; input made
                                            // only of spaces is still sent to the ViewModel.
                                            if (exchangeCodeInput.isEmpty()) {
                                                toastCenter(ctx, "请输入邀请码")
                                            } else {
                                                // Sends the current text with two callbacks. The
                                                // first shows a success toast and clears the field;
                                                // the second shows a failure toast and keeps the
                                                // text so it can be edited.
                                                viewModel.consumeExchangeCode(
                                                    exchangeCodeInput,
                                                    {
                                                        toastCenter(ctx, "兑换成功")
                                                        exchangeCodeInput = ""
                                                    },
                                                    {
                                                        toastCenter(ctx, "兑换失败")
                                                    })
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(text = "确定", color = Color(0xFF482209),
                                        fontSize = (26.43 * rpx).sp, fontFamily = KaiShu)
                                }
                                Spacer(Modifier.width((23.15 * rpx).dp))
                            }
                            // Takes any height left in the card below the input row.
                            Spacer(Modifier.weight(1f))
                        }
                    }

                    Spacer(Modifier.height((47.91 * rpx).dp))

                    // ── 活动规则 ──── ─────────────────────────────────
                    Text(text = hintText, color = Color(0xFF8F8282), fontSize = (21.48 * rpx).sp,
                        modifier = Modifier.width(contentWidth.dp),
                        fontFamily = PingFang, textAlign = TextAlign.Start, lineHeight = (36.3 * rpx).sp)
                    // Extra empty length below the rules. animateScrollTo stops at
                    // scrollState.maxValue, so this space decides how far the keyboard scroll can
                    // lift the input card when little content lies below it.
                    Spacer(Modifier.height((320.0 * rpx).dp))
                }
            }
        }
    }
}
