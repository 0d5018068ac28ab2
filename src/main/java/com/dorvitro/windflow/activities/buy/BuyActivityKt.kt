/*
 * Builds the membership purchase screen and its card widgets in Compose, plus helpers that start
 * BuyActivity. BuyScreen collects the user and payment state from BuyViewModel, re-queries user
 * info and resets payment state on every resume, and hands scrolling content to BuyScreenContent
 * together with three mutable states it shares with the overlays. The string in showMask picks the
 * overlay: any non-empty value blurs and dims the page, and one specific value opens the agreement
 * card whose confirm button starts createOrderAndPay for the selected product. Loading overlays
 * follow paymentState. Every size is a design value multiplied by screenWidthDp / 750.
 */
package com.dorvitro.windflow.activities.buy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.web.WebViewActivityParameter
import com.dorvitro.windflow.activities.web.launchWebViewActivity
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.MembershipLevelLabel
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.SystemUtil

/**
 * Starts BuyActivity with the intent built by createBuyActivityIntent, using whatever Context the
 * caller passes.
 */
fun launchBuyActivity(context: Context) {
    context.startActivity(createBuyActivityIntent(context))
}

/**
 * Returns an explicit intent for BuyActivity with no extras or flags, for callers that need the
 * Intent itself rather than an immediate start.
 */
fun createBuyActivityIntent(context: Context): Intent {
    return Intent(context, BuyActivity::class.java)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BuyScreen(model: BuyViewModel = viewModel()) {
    val context = LocalContext.current
    // Layout values in this file are given on a 750-unit-wide design, so a design value times
    // uiScale gives dp for the current screen.
    val designWidth = 750.0
    val realWidth = LocalConfiguration.current.screenWidthDp
    val realHeight = LocalConfiguration.current.screenHeightDp
    // realWidth is an Int and designWidth a Double, so this is a floating-point division: a 375 dp
    // wide screen gives 0.5, and the 8-unit blur below becomes 4.
    val uiScale = realWidth / designWidth
    val topNavBarHeight = getTopBarHeight(context)
    val bottomNavBarHeight = getBottomNavBarHeight(context)
    // One interaction source is shared by the mask and BuyScreenContent; every clickable that uses
    // it passes indication = null, so taps show no ripple.
    val invasionSource = remember { MutableInteractionSource() }
    val scollState = rememberScrollState()
    // 是否已同意VIP服务协议
    val agreementSelected = remember { mutableStateOf(false) }
    // Holds the key of the overlay to show. The mask, the blur and the card all test this value,
    // and closing sets it back to empty.
    val showMask = remember { mutableStateOf("") }
    // Product identifier chosen inside BuyScreenContent; it is only read when the agreement card's
    // confirm button is tapped.
    val selectedProduct = remember { mutableStateOf("") }
    val balanceScollState = rememberScrollState()

    // collectAsState turns the view model's flows into state, so new user data or a payment state
    // change recomposes this screen.
    val user = model.user.collectAsState()
    val paymentState = model.paymentState.collectAsState()
    // Read from the app config on each composition and passed to the content as
    // northWindDowngrade.
    val currentBrandNeedDowngradeNorthWind = SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()

    // 监听生命周期事件，在页面重新显示时更新数据
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is added once per entry into composition and then fires on
    // every ON_RESUME, including the first one. The loading overlays below are chosen from
    // paymentState, so the reset run on resume decides whether one stays up after returning to the
    // page.
    DisposableEffect(Unit) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        model.queryUserInfo(
                            ::buyScreenUserInfoQuerySuccess,
                            ::buyScreenUserInfoQueryFail
                        )
                        // 重置支付状态，确保每次进入页面都是干净的
                        model.resetPaymentState()
                    }
                    else -> {}
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // As the last expression of the effect block, its result must be the
        // DisposableEffectResult, so it decides what happens to this observer when the effect
        // leaves composition.
        BuyScreenOnDispose(lifecycleOwner, observer)
    }

    // Children draw in order: the page, then the mask, then the payment loading layer, so each
    // later layer covers the earlier ones.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box (
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // RenderEffect needs API 31 or later. On older devices the mask only dims the
                    // page, without blurring it.
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (showMask.value.isNotEmpty()) {
                            renderEffect = BlurEffect(
                                (8 * uiScale).toFloat(), (8 * uiScale).toFloat()
                            )
                        }
                    }
                },
            contentAlignment = Alignment.Center) {
            // FillBounds stretches the background to the full box, so the drawable's aspect ratio
            // is not kept.
            Image(
                painter = painterResource(R.drawable.buypage_bg),
                modifier = Modifier.fillMaxSize(),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                // The back action casts the composition's context to Activity, so this screen must
                // be hosted directly by an Activity or the cast throws.
                AppTextBar(context, Modifier, "信风会员", true, { (context as Activity).finish() })
                // Providing null turns off the overscroll effect for the scrolling content, which
                // is the experimental API behind the OptIn on BuyScreen.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // Receives the mutable states themselves rather than their values, so the
                    // content can open overlays, record the chosen product and change the
                    // agreement flag.
                    BuyScreenContent(
                        scrollState = scollState,
                        rpx = uiScale,
                        membershipCardRowScrollState = balanceScollState,
                        interactionSource = invasionSource,
                        context = context,
                        viewModel = model,
                        northWindDowngrade = currentBrandNeedDowngradeNorthWind,
                        user = user,
                        agreementSelected = agreementSelected,
                        pageHoverCard = showMask,
                        targetItem = selectedProduct
                    )
                }
            }
        }
        // 弹出的Mask
        if (showMask.value.isNotEmpty()) {
            // The dim layer is clickable, so a tap anywhere outside a card sets showMask back to
            // empty and closes whichever overlay is open.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(
                        interactionSource = invasionSource,
                        indication = null,
                        onClick = {
                            showMask.value = ""
                        }
                    ), contentAlignment = Alignment.Center) {
                // Only this key draws a card; any other non-empty key shows just the dim, blurred
                // layer.
                if (showMask.value == "membershipAgreementConfirmCard" ) {
                    // The confirm callback clears the mask first, then marks the agreement as
                    // accepted and starts the order with the identifier stored in selectedProduct.
                    // The success callback is empty, so progress is only reported through
                    // paymentState.
                    MembershipAgreementConfirmHintCard(
                        Modifier,
                        agreementClick = {
                            launchWebViewActivity(
                                context,
                                WebViewActivityParameter(
                                    SystemUtil.appConfig.webUrlConfig.membershipAgreementPageUrl,
                                    "VIP服务协议"
                                )
                            )
                        },
                        confirmClick = {
                            showMask.value = ""
                            val productidentifier = selectedProduct.value
                            agreementSelected.value = true
                            model.createOrderAndPay(productidentifier, context, 
                                { },
                                { error -> 
                                    val msg = if (error == "请先安装微信") error else "支付失败"
                                    // Only the exact "请先安装微信" error is shown as received; any
                                    // other error text is replaced by "支付失败".
                                    toastCenter(context, msg) 
                                }
                            )
                        } ,
                    )
                }
            }
        }
        
        // 根据支付状态显示不同的loading提示
        when (paymentState.value) {
            is PaymentState.CreatingOrder -> {
                // 半透明遮罩
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Drawn while paymentState is CreatingOrder. Every state other than this one
                    // and Paying shows no loading layer.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Indeterminate spinner, since no progress value is available while the
                        // order is being created.
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "正在创建订单...",
                            color = Color.White
                        )
                    }
                }
            }
            is PaymentState.Paying -> {
                // 支付中提示
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Same layout as the CreatingOrder layer; only the text differs, telling the
                    // user that WeChat Pay is being opened.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "正在跳转微信支付...",
                            color = Color.White
                        )
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Recomputes uiScale from its own configuration read, so it can be placed without a scale
 * parameter. It shows the level label and the remaining balance in one row sized by
 * getSectionWidth, with a separator below.
 */
@Composable
fun MembershipLevelPanel(user: User) {
    val designWidth = 750.0
    val realWidth = LocalConfiguration.current.screenWidthDp
    val uiScale = realWidth / designWidth
    Column(modifier = Modifier.fillMaxWidth().padding(top = (21 * uiScale).dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.width(getSectionWidth().dp).height((97.68 * uiScale).dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "您当前的会员等级", 
                modifier = Modifier.padding(end = (13.09 * uiScale).dp), 
                color = CTP, 
                fontSize = (27.91 * uiScale).sp, 
                fontFamily = ShuTi)
            MembershipLevelLabel(Modifier, user.membershipInfo)
            // Reads the balance stored under the key "Fengling" and puts it into the label as is.
            val balance = user.getCurrentBalance("Fengling")
            Text(text = "今日剩余风眷：${balance}", 
                modifier = Modifier.padding(start = (13.09 * uiScale).dp), 
                color = Color(0xFF986D50), 
                fontSize = (20.42 * uiScale).sp, 
                fontFamily = ShuTi)
        }
        BuyPageSepLine()
    }
}

/**
 * A full-width line whose thickness is the theme border width, used to separate sections.
 */
@Composable
fun BuyPageSepLine() {
    Box(modifier = Modifier.fillMaxWidth().height(getBorderWidth().dp).background(Color(0xFFF3F0EE)))
}

/**
 * Stateless product card: the caller owns the selection and the click handling. Its fixed size is
 * 303.49 by 355.81 design units, for example about 151.7 by 177.9 dp on a 375 dp screen.
 */
@Composable
fun BuyMembershipCard(
    membershipLevelText: String,
    membershipLevelDesc: String,
    item1: String,
    item2: String,
    price: String,
    priceInfo: String,
    imageRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val designWidth = 750.0
    val realWidth = LocalConfiguration.current.screenWidthDp
    val uiScale = realWidth / designWidth

    val invasionSource = remember { MutableInteractionSource() }

    val w = 303.49
    val h = 355.81
    val leftPadding = 31.4
    var model = Modifier
    .width((w * uiScale).dp)
    .height((h * uiScale).dp)

    // Selection only adds the soft shadow; the image and the text stay the same whether or not the
    // card is selected.
    if (selected) {
        val brightShadowColor = Color.Black.copy(alpha = 0.08f)
        model = model.shadowsPlus(
            radius = (27.91 * uiScale).dp,
            color = brightShadowColor,
            shape = RoundedCornerShape((27.91 * uiScale).dp),
            offset = DpOffset(0.dp, (3.49 * uiScale).dp)
        )
    }

    // The clickable is added after the size and the shadow, so the whole fixed-size card area
    // takes taps. The interaction source is remembered per card.
    model = model.clickable(interactionSource = invasionSource, indication = null, onClick = onClick)

    // The image and the column have the same size and sit on top of each other, so the text is
    // laid out over the artwork.
    Box(modifier = model, contentAlignment = Alignment.Center,) {
        Image(painter = painterResource(imageRes), modifier = Modifier
                .width((w * uiScale).dp)
                .height((h * uiScale).dp),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        Column(modifier = Modifier
                        .width((w * uiScale).dp)
                        .height((h * uiScale).dp), horizontalAlignment = Alignment.Start){
            Text(modifier = Modifier.padding(start = (leftPadding * uiScale).dp, top = (20.93 * uiScale).dp, bottom = (14.53 * uiScale).dp),
                text = membershipLevelText, color = CTP, fontSize = (23.13 * uiScale).sp, lineHeight = (33 * uiScale).sp, fontFamily = ShuTi)
            Text(modifier = Modifier.padding(start = (leftPadding * uiScale).dp, bottom = (23.7 * uiScale).dp),
                text = membershipLevelDesc, color = CTP, fontSize = (38.37 * uiScale).sp, fontFamily = KaiShu)
            Text(modifier = Modifier.padding(start = (leftPadding * uiScale).dp, bottom = (10.53 * uiScale).dp),
                text = item1, color = CTP, fontSize = (24.42 * uiScale).sp,
                lineHeight = (34.9 * uiScale).sp, fontFamily = ShuTi)
            Text(modifier = Modifier.padding(start = (leftPadding * uiScale).dp),
                text = item2, color = CTP, fontSize = (24.42 * uiScale).sp,
                lineHeight = (34.9 * uiScale).sp, fontFamily = ShuTi)
            // The column's height is fixed, so this weighted spacer takes the free space and keeps
            // the price row at the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            // Items are aligned to the top, and the "¥" sign and priceInfo are moved down 25 units
            // with offset. Offset does not change layout size, so the row's height still follows
            // the large price text.
            Row(modifier = Modifier.padding(start = (leftPadding * uiScale).dp, bottom = (24.72 * uiScale).dp),
                verticalAlignment = Alignment.Top) {
                Text(modifier = Modifier.offset(y = (25 * uiScale).dp),
                    text = "¥", color = CTP, fontSize = (27.91 * uiScale).sp, fontFamily = KaiShu)
                Text(
                    text = price, color = CTP, fontSize = (69.77 * uiScale).sp, fontFamily = KaiShu, lineHeight = (55.8 * uiScale).sp
                )
                Text(modifier = Modifier
                    .offset(x = (6 * uiScale).dp, y = (25 * uiScale).dp),
                    text = priceInfo, color = CTP, fontSize = (27.91 * uiScale).sp, fontFamily = ShuTi)
                }
        }
    }
}

/**
 * Balance top-up row, always drawn with the shadow, the warm gradient and the border. It is as
 * wide as the section width and 118.6 design units tall.
 */
@Composable
fun BuyBalanceCard(
    cardNumber: String,
    cardText: String,
    price: String,
    priceInfo: String,
    onClick: () -> Unit
) {
    val designWidth = 750.0
    val realWidth = LocalConfiguration.current.screenWidthDp
    val uiScale = realWidth / designWidth

    val invasionSource = remember { MutableInteractionSource() }

    val h = 118.6

    var model: Modifier = Modifier.width(getSectionWidth().dp).height((h * uiScale).dp)

    // One value serves as the corner radius, the shadow blur and the start padding of cardNumber,
    // for example about 13.96 dp on a 375 dp screen.
    val radius = 27.91 * uiScale
    model = model.shadowsPlus(
        radius = (radius).dp,
        color = Color.Black.copy(alpha = 0.08f),
        shape = RoundedCornerShape((radius).dp),
        offset = DpOffset(0.dp, (3.49 * uiScale).dp)
    )
    // Modifiers apply in order: the shadow is drawn first, then the gradient clipped to the
    // rounded shape, then the border on top. Clickable comes last.
    model = model.background(Brush.verticalGradient(
        colors = listOf(
            Color(0xFFFFF8EC),
            Color(0xFFFFFFFF)
        )
    ), shape = RoundedCornerShape((radius).dp))
    model = model.border(getBorderWidth().dp, Color(0xFFF0E1C9), shape = RoundedCornerShape((radius).dp))
    model = model.clickable(interactionSource = invasionSource, indication = null, onClick = onClick)

    Row(modifier = model, verticalAlignment = Alignment.CenterVertically) {
        Text(modifier = Modifier.padding(start = (radius).dp),
            text = cardNumber, color = CTP, fontSize = (48.84 * uiScale).sp, fontFamily = KaiShu)
            // A 2-unit downward offset moves the smaller card text closer to the baseline of the
            // larger number without changing the row's height.
            Text(modifier = Modifier.padding(start = (3.98 * uiScale).dp).offset(y = (2 * uiScale).dp),
            text = cardText, color = CTP, fontSize = (34.88 * uiScale).sp, fontFamily = KaiShu)
        Spacer(modifier = Modifier.weight(1f))
        Row(modifier = Modifier.padding(end = (40.56 * uiScale).dp), verticalAlignment = Alignment.Top) {
            Text(modifier = Modifier.offset(y = (19 * uiScale).dp),
                text = "¥", color = CTP, fontSize = (27.91 * uiScale).sp, fontFamily = KaiShu, lineHeight = (34.9 * uiScale).sp)
            Text(
                text = price, color = CTP, fontSize = (48.84 * uiScale).sp, fontFamily = KaiShu, lineHeight = (55.8 * uiScale).sp
            )
            Text(
                modifier = Modifier.offset(x = (6 * uiScale).dp, y = (16 * uiScale).dp),
                text = priceInfo, color = CTP, fontSize = (27.91 * uiScale).sp, fontFamily = ShuTi, lineHeight = (34.9 * uiScale).sp
            )
        }
    }
}

/**
 * The caller's modifier comes first, and the size, shadow and clickable are added after it. The
 * card's own clickable has an empty action, so taps on the card are consumed here and do not reach
 * the mask beneath, which would close it.
 */
@Composable
fun MembershipAgreementConfirmHintCard(modifier: Modifier, agreementClick: () -> Unit, confirmClick: () -> Unit) {
    val designWidth = 750.0
    val realWidth = LocalConfiguration.current.screenWidthDp
    val uiScale = realWidth / designWidth

    val w = 586.05
    val h = 313.95

    val invasionSource = remember { MutableInteractionSource() }

    var model = modifier.width((w * uiScale).dp).height((h * uiScale).dp)
    model = model.shadowsPlus(
        radius = (13.95 * uiScale).dp,
        color = Color.Black.copy(alpha = 0.12f),
        shape = RoundedCornerShape((13.95 * uiScale).dp),
        offset = DpOffset(0.dp, (6.98 * uiScale).dp)
    )
    model = model.clickable( interactionSource = invasionSource, indication = null) {}
    Box(modifier = model, contentAlignment = Alignment.TopStart) {
        Image(painter = painterResource(R.drawable.confirm_hint_card_bg), 
            contentDescription = null, 
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.width((w * uiScale).dp).height((h * uiScale).dp))
        Column(modifier = Modifier.width((w * uiScale).dp).height((h * uiScale).dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(modifier = Modifier.padding(top = (41.67 * uiScale).dp, bottom = (12.95 * uiScale).dp),
                text = "确认开通", color = CTP, fontSize = (31.4 * uiScale).sp, fontWeight = FontWeight.Medium, fontFamily = PingFang, lineHeight = (52.3 * uiScale).sp)
            Row(modifier = Modifier
                .padding(bottom = (48.67 * uiScale).dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(text = "我已阅读并同意", color = CTP, fontSize = (24.42 * uiScale).sp, fontWeight = FontWeight.Medium,fontFamily = PingFang, lineHeight = (34.9 * uiScale).sp)
                // Only the bracketed link text opens the agreement through agreementClick. The
                // text before it is not clickable.
                Text(modifier = Modifier.clickable(interactionSource = invasionSource, indication = null, onClick = agreementClick), text = "《VIP服务协议》", color = Color(0xFF346AFC), fontSize = (24.42 * uiScale).sp, fontWeight = FontWeight.Medium, fontFamily = PingFang, lineHeight = (34.9 * uiScale).sp)
            }
            // This local model shadows the card's modifier of the same name and builds only the
            // confirm button.
            var model = Modifier
                .width((240.7 * uiScale).dp)
                .height((80.23 * uiScale).dp)
                .background(Color(0xFFFFFBF3), RoundedCornerShape((13.95 * uiScale).dp))
                .border(getBorderWidth().dp, Color(0xFFE2CB99), RoundedCornerShape((13.95 * uiScale).dp))
            // The button shares the card's interaction source and shows no ripple. Tapping it runs
            // confirmClick, and the card's empty clickable does not fire for this tap.
            model = model.clickable(
                interactionSource = invasionSource,
                indication = null,
                onClick = confirmClick
            )
            Box(modifier = model, contentAlignment = Alignment.Center) {
                Text(text = "同意并继续", color = CTP, fontSize = (27.91 * uiScale).sp, fontWeight = FontWeight.Medium, fontFamily = PingFang)
            }
        }
    }
}
