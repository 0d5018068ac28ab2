/*
 * Hosts the lot-drawing detail screen. The activity reads a LotDetailActivityParameter from its
 * intent and composes LotDetailScreen, which plays an entrance animation, steps through card
 * appear, waiting and flip animations driven by one status string, and finally shows the record
 * content from LotDetailViewModel. Each animation is a boolean trigger paired with an
 * animateFloatAsState tween from 0 to 1. LaunchedEffect blocks move the status on once the tweens
 * have had time to run and the record reports canDisplay(). Opening the screen with a non-empty id
 * skips the drawing sequence and its buttons. The per-category card composables lay out Guanyin,
 * Jp, Taro and Mbti records at sizes scaled from a 750-unit-wide design, and each forwards its
 * download button to a callback.
 */
package com.dorvitro.windflow.activities.lotdetail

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
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.LotConfirmHintCard
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Before composing, the activity fixes the font scale at 1.0 and lays itself out edge to edge. The
 * parameter must arrive under the same extra key that createLotDetailActivityIntent writes.
 */
@AndroidEntryPoint
class LotDetailActivity : Hilt_LotDetailActivity() {

    /**
     * Order matters here: the font scale is changed before setContent, so the first composition
     * already measures text with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ignore the system font scale for this screen
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // Every sp size below is already scaled to the screen width. Without this call, those
        // sizes would be multiplied again by the user's font scale and grow past the fixed-height
        // card boxes.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // The !! throws if the extra is missing, so this activity only works when started with an
        // intent that carries the parameter under "PAGE_PARAMETER".
        val parameter: LotDetailActivityParameter =
            intent.getParcelableExtra<LotDetailActivityParameter>("PAGE_PARAMETER")!!

        enableEdgeToEdge()
        // The window draws behind the system bars, so LotDetailScreen adds topBarHeight itself
        // when it places the move buttons and content.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    LotDetailScreen(parameter)
                }
            }
        }
    }
}

// Launch helpers and the main composable of the lot detail screen: it lays out the lot card,
// its flip and fade animations, the move buttons and the confirm dialog.
fun launchLotDetailActivity(context: Context, parameter: LotDetailActivityParameter) { context.startActivity(createLotDetailActivityIntent(context, parameter)) }

/**
 * The "PAGE_PARAMETER" key must stay identical to the one read in onCreate, or the activity throws
 * on start.
 */
fun createLotDetailActivityIntent(context: Context, parameter: LotDetailActivityParameter): Intent {
    val intent = Intent(context, LotDetailActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

/**
 * All sizes are derived from the screen width, and animation state lives in remembered
 * MutableStates. animationStatus alone decides which cards are drawn: "init" and "initLeave" show
 * the entrance animation, "lotCardAppear" through "lotCardScaleReserve" show the cards, and
 * "showResult" hands over to the record content. The "waiting" status draws no card at all.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LotDetailScreen(parameter: LotDetailActivityParameter, model: LotDetailViewModel = viewModel()) {
    val context = LocalContext.current
    // Width drives every size on the screen; height is used only to work out how far the card
    // lifts during the flip.
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp
    val screenHeight = config.screenHeightDp
    // Layout sizes are given for a 750-unit wide design
    val densityRatio = (screenWidth.toDouble() / 750.0)
    val topBarHeight = getTopBarHeight(context)
    val bottomNavHeight = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // The record is collected as Compose state, so the screen recomposes once the view model
    // delivers it. Every use checks for null first.
    val lotRecordState = model.lotRecord.collectAsState()
    val lotCategoryBg = LotRecord.getLotCategoryBg(parameter.lotCategory)
    val appTextBarHeight = getAppTextBarHeight()
    // Example: a 375 dp wide screen gives densityRatio 0.5. The card is then about 249.67 x 350.96
    // dp, and each tarot card 99.42 x 149.13 dp.
    val cardWidth = densityRatio * 499.331
    val cardHeight = densityRatio * 701.9175
    val taroCardWidth = densityRatio * 198.84
    val taroCardHeight = densityRatio * 298.26
    val taroRowWidth = densityRatio * 666.28
    // The content size, 680.23 x 1008.14 units, matches the outer box of the category card
    // composables. It is passed together with the card size to lotCardFlipLayer.
    val lotContentWidth = densityRatio * 680.23
    val lotContentHeight = densityRatio * 1008.14

    // This is how far the card rises during the second half of the flip: half the vertical space
    // left around the content, minus both bars and a 55.81-unit gap. Example: with screenHeight
    // 812, ratio 0.5 and bars summing to 100, the result is (812 − 504.07) / 2 − (100 + 27.905) ≈
    // 26.06 dp.
    val lotCardLiftHeight = (screenHeight.toDouble() - lotContentHeight) / 2.0 - (topBarHeight + appTextBarHeight + 55.81 * densityRatio)

    // The spacer above the move buttons adds this gap to two topBarHeights and the text bar
    // height.
    val moveButtonTopGap = densityRatio * 1014.53

    // An empty string means no dialog is shown; "lotDownloadConfirmCard" shows the download
    // confirmation.
    val dialogKey = remember { mutableStateOf("") }
    // The status starts at "waiting" and the first effect below moves it to "init".
    val animationStatus = remember { mutableStateOf("waiting") }
    // This flag is passed to the move-button click handlers. The Taro branch of the status effect
    // sets it true as soon as the card appear starts.
    val lotMoveAvailable = remember { mutableStateOf(false) }
    val redrawFlag = remember { mutableStateOf(false) }
    val guanyinSuccess = remember { mutableStateOf(false) }
    val guanyinFail = remember { mutableStateOf(false) }
    // This is the hint under the Guanyin button. It is passed, together with moveCount and the
    // success and fail flags, to the Guanyin click handler and to the result handlers.
    val lotResultText = remember { mutableStateOf("需连续掷出3次圣杯，此签才算是灵签") }
    val moveCount = remember { mutableIntStateOf(0) }

    // Categories other than the four listed get an empty label, an empty animation file name and
    // resource 0.
    val enterAnimationLabel = when (parameter.lotCategory) { "Jp" -> "灵签"; "Mbti" -> "福缘签"; "Taro" -> "牌谕"; "Guanyin" -> "灵签"; else -> "" }
    val enterAnimationUrl = when (parameter.lotCategory) { "Jp" -> "jp-enter.json"; "Mbti" -> "mbti-enter.json"; "Taro" -> "taro-enter.json"; "Guanyin" -> "guanyin-enter-v2.json"; else -> "" }
    val cardAnimationUrl = when (parameter.lotCategory) { "Jp" -> R.drawable.jp_card_animation; "Mbti" -> R.drawable.mbti_card_animation; "Taro" -> R.drawable.taro_card_animation; "Guanyin" -> R.drawable.guanyin_card_animation; else -> 0 }
    // Delay in ms before the status leaves "waiting": 100 for Guanyin, 0 for Jp and 200 for every
    // other category.
    val animationDelay = when (parameter.lotCategory) { "Guanyin" -> 100; "Jp" -> 0; else -> 200 }

    // The value rises from 0 to 1 over 400 ms once the status is "initLeave". The entrance
    // animation is drawn with alpha 1 minus this value, so it fades out over the same 400 ms that
    // is passed to initLeaveClick.
    val animEnterOpacity = animateFloatAsState(
        targetValue = if (readAnimationStatus(animationStatus) == "initLeave") 1.0f else 0.0f,
        animationSpec = tween(400, easing = FastOutSlowInEasing), label = "enterAnimationOpacity"
    )

    // Every trigger/tween pair below works the same way: setting the trigger true animates its
    // float from 0 to 1. The layout reads that float as alpha, scale or flip progress, and the
    // effects' delays are sized to these durations.
    val lotCardAppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animLotCardAppearState = animateFloatAsState(
        if (readLotCardAppear(lotCardAppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotCardAppearAlphaAndScale"
    )
    val lotCardFlipTrigger = remember { mutableStateOf(false) }
    val animLotCardFlipState = animateFloatAsState(
        if (readLotCardFlip(lotCardFlipTrigger)) 1.0f else if (parameter.lotCategory == "Taro") 0.5f else 0.0f,
        animationSpec = tween(500, easing = FastOutSlowInEasing), label = "lotCardFlip"
    )
    val lotWaitingBoxOpacityTrigger = remember { mutableStateOf(false) }
    val animLotWaitingBoxOpacityState = animateFloatAsState(
        if (readLotWaitingBox(lotWaitingBoxOpacityTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotWaitingBoxOpacity"
    )
    val guanyinLotAnimationTrigger = remember { mutableStateOf(false) }
    val animGuanyinLotOpacityState = animateFloatAsState(
        if (readGuanyinLotAnimation(guanyinLotAnimationTrigger)) 1.0f else 0.0f,
        animationSpec = tween(200, easing = FastOutSlowInEasing), label = "guanyinLotAnimationOpacity"
    )
    val lotMoveButtonOpacityTrigger = remember { mutableStateOf(false) }
    val animLotMoveButtonState = animateFloatAsState(
        if (readLotMoveButton(lotMoveButtonOpacityTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotMoveButtonOpacity"
    )
    // The three tarot card triggers are set through lotMoveTaroClick, which receives all of them.
    // Only the third is watched by an effect below.
    val taroLotCard1AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard1AppearState = animateFloatAsState(
        if (readTaroCard1(taroLotCard1AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard1AppearAlphaAndScale"
    )
    val taroLotCard2AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard2AppearState = animateFloatAsState(
        if (readTaroCard2(taroLotCard2AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard2AppearAlphaAndScale"
    )
    val taroLotCard3AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard3AppearState = animateFloatAsState(
        if (readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard3AppearAlphaAndScale"
    )
    // This tween turns the three small tarot cards edge-on (−90 degrees) over 250 ms, matching the
    // 250 ms wait before the big card flip starts.
    val taroLotCardFlipTrigger = remember { mutableStateOf(false) }
    val animTaroLotCardFlipState = animateFloatAsState(
        if (readTaroCardFlip(taroLotCardFlipTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCardFlip"
    )

    // Keyed on Unit, this effect runs once when the screen enters composition. After the category
    // delay it starts the entrance stage and fades the move buttons in.
    LaunchedEffect(Unit) {
        delay(animationDelay.toLong())
        writeAnimationStatus(animationStatus, "init")
        setLotMoveButtonTrigger(lotMoveButtonOpacityTrigger, true)
    }

    // Steps the card animation forward each time the animation status changes
    val animStatus = readAnimationStatus(animationStatus)
    // The effect is keyed on the status, so every status write cancels the running block and
    // starts the branch for the new value. This is why the non-Taro branches end by writing the
    // next status.
    LaunchedEffect(animStatus) {
        when (readAnimationStatus(animationStatus)) {
            "initLeave" -> {}
            "lotCardAppear" -> {
                // The 250 ms card appear starts here. For Taro, the draw button is only enabled at
                // this point; the rest of Taro's sequence is driven by the effect keyed on the
                // third card.
                setLotCardAppearTrigger(lotCardAppearAlphaAndScaleTrigger, true)
                if (parameter.lotCategory == "Taro") {
                    setLotMoveAvailable(lotMoveAvailable, true)
                } else {
                    // The code waits out the 250 ms appear tween, fades the waiting box in, then
                    // waits for that 250 ms fade plus 400 ms more before polling.
                    delay(250)
                    setLotWaitingBoxOpacity(lotWaitingBoxOpacityTrigger, true)
                    delay(250 + 400)
                    // Polls every 100 ms until the record exists and canDisplay() is true. If that
                    // never happens, polling continues until the status changes or the screen
                    // leaves composition.
                    while (true) {
                        val record = readLotRecord(lotRecordState)
                        if (record != null && record.canDisplay()) {
                            // A final 100 ms pause comes before the flip.
                            delay(100)
                            break
                        }
                        delay(100)
                    }
                    // This write starts the flip branch and also cancels this coroutine, which has
                    // nothing left to do.
                    writeAnimationStatus(animationStatus, "lotCardScaleReserve")
                }
            }
            "lotCardScaleReserve" -> {
                // Taro waits 250 ms and the other categories 500 ms. Then "showResult" removes the
                // cards and lets the record content appear.
                setLotCardFlip(lotCardFlipTrigger, true)
                delay(if (parameter.lotCategory == "Taro") 250 else 500)
                writeAnimationStatus(animationStatus, "showResult")
            }
            "taroLotCardScaleReserve" -> {
                // This branch is reached only from the Taro effect below. It pauses 100 ms, turns
                // the three small cards edge-on, waits the 250 ms tween, then runs the shared
                // big-card flip.
                delay(100)
                setTaroCardFlip(taroLotCardFlipTrigger, true)
                delay(250)
                writeAnimationStatus(animationStatus, "lotCardScaleReserve")
            }
            else -> {}
        }
    }

    // Once the third tarot card has appeared, wait for the record and move on to the flip
    LaunchedEffect(readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) {
        // The code waits 350 ms (the 250 ms appear tween plus 100 ms), shows the waiting box, and
        // after its fade plus 400 ms polls every 100 ms for a displayable record.
        if (readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) {
            delay(250 + 100)
            setLotWaitingBoxOpacity(lotWaitingBoxOpacityTrigger, true)
            delay(250 + 400)
            while (true) {
                val record = readLotRecord(lotRecordState)
                if (record != null && record.canDisplay()) {
                    // Unlike the non-Taro path, the status is written as soon as the record is
                    // ready, with no extra 100 ms pause.
                    writeAnimationStatus(animationStatus, "taroLotCardScaleReserve")
                    break
                }
                delay(100)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The category background fills the whole screen, stretched to its bounds.
        Image(painter = painterResource(lotCategoryBg), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)

        val currentRecord = readLotRecord(lotRecordState)
        // Record content appears only once the record can be displayed. With an id it appears at
        // once; otherwise it waits until the animation reaches "showResult".
        if (currentRecord != null && currentRecord.canDisplay() && (parameter.id.isNotEmpty() || readAnimationStatus(animationStatus) == "showResult")) {
            // Providing null turns off the overscroll effect for the scrolling content.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                LotDetailScreenContent(scrollState = scrollState, topPadding = topBarHeight, barHeight = appTextBarHeight, rpx = densityRatio, lotRecord = lotRecordState, viewModel = model, context = context, pageHoverCard = dialogKey)
            }
        }

        // When an id was passed, the whole drawing sequence and both move buttons are skipped.
        if (parameter.id.isEmpty()) {
            val currentStatus = readAnimationStatus(animationStatus)
            if (currentStatus == "init" || currentStatus == "initLeave") {
                // Guanyin's entrance animation plays at 0.8 speed; the others play at normal
                // speed.
                val enterScale = if (parameter.lotCategory == "Guanyin") 0.8f else 1.0f
                // When the animation ends, initLeaveClick is called with the same 400 ms as the
                // fade-out tween. The alpha modifier applies only once the status is "initLeave".
                LotFullScreenAnimation(animationFileName = enterAnimationUrl, onAnimationEnd = { initLeaveClick(coroutineScope, animationStatus, 400, parameter, lotMoveAvailable) }, animationSpeed = enterScale, modifier = if (readAnimationStatus(animationStatus) == "initLeave") Modifier.alpha(1.0f - readEnterAlpha(animEnterOpacity)) else Modifier)
            } else if (currentStatus == "lotCardAppear" || currentStatus == "taroLotCardScaleReserve" || currentStatus == "guanyinSuccessMove" || currentStatus == "lotCardScaleReserve") {
                // Only "lotCardScaleReserve" reaches the flip drawing below. The other three
                // statuses draw the cards in their appear state.
                val isAppearOrReserve = currentStatus == "lotCardAppear" || currentStatus == "taroLotCardScaleReserve" || currentStatus == "guanyinSuccessMove"
                if (!isAppearOrReserve) {
                    val flipProgress = readLotCardFlipProgress(animLotCardFlipState)
                    // The first half of the flip shows the category art turning from 0 towards −90
                    // degrees; for example, progress 0.25 gives −45 degrees. Taro never enters
                    // this half because its progress starts at 0.5.
                    if (flipProgress <= 0.5f && parameter.lotCategory != "Taro") {
                        Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).graphicsLayer { rotationY = (flipProgress * (-180.0f)) }, contentScale = ContentScale.FillBounds)
                    } else {
                        // The second half swaps to the plain card back, transforms it with
                        // lotCardFlipLayer, and lifts it by up to lotCardLiftHeight. Example:
                        // progress 0.75 with a 26 dp lift gives an offset of −(0.25 x 52) = −13
                        // dp.
                        Image(painter = painterResource(R.drawable.lot_card_bg), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).graphicsLayer { lotCardFlipLayer(lotContentWidth, cardWidth, lotContentHeight, cardHeight, animLotCardFlipState, this) }.offset(y = (-(maxOf(flipProgress - 0.5, 0.0) * (lotCardLiftHeight * 2.0))).dp), contentScale = ContentScale.FillBounds)
                    }
                } else {
                    if (parameter.lotCategory == "Taro") {
                        // The three tarot cards are spread across a fixed-width row. Each fades
                        // and scales with its own appear tween, but all share one flip progress
                        // and reach edge-on at −90 degrees together.
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.width(Dp(taroRowWidth.toFloat())), horizontalArrangement = Arrangement.SpaceBetween) {
                            val card1Opacity = readTaroCard1Alpha(animTaroLotCard1AppearState)
                            val card2Opacity = readTaroCard2Alpha(animTaroLotCard2AppearState)
                            val card3Opacity = readTaroCard3Alpha(animTaroLotCard3AppearState)
                            val flipProgress = readTaroCardFlipProgress(animTaroLotCardFlipState)

                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card1Opacity).scale(card1Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card2Opacity).scale(card2Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card3Opacity).scale(card3Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                        }
                    } else if (parameter.lotCategory == "Guanyin" && currentStatus == "guanyinSuccessMove") {
                        // During "guanyinSuccessMove", Guanyin plays a full-screen success or fail
                        // animation, whichever flag is set, faded out by the Guanyin opacity
                        // tween. The end handlers receive the 200 ms and 100 ms timings and the
                        // state they update. If neither flag is set, nothing is drawn here.
                        if (readGuanyinSuccess(guanyinSuccess)) {
                            LotFullScreenAnimation(animationFileName = "guanyin-lot-success.json", onAnimationEnd = { guanyinSuccessEnd(coroutineScope, guanyinLotAnimationTrigger, moveCount, lotMoveButtonOpacityTrigger, animationStatus, 200, 100, lotResultText, lotMoveAvailable, guanyinSuccess) }, animationSpeed = 1.0f, modifier = Modifier.alpha(1.0f - readGuanyinLotOpacity(animGuanyinLotOpacityState)))
                        } else if (readGuanyinFail(guanyinFail)) {
                            LotFullScreenAnimation(animationFileName = "guanyin-lot-fail.json", onAnimationEnd = { guanyinFailEnd(coroutineScope, guanyinLotAnimationTrigger, 200, 100, lotResultText, redrawFlag, lotMoveAvailable, animationStatus, guanyinFail) }, animationSpeed = 1.0f, modifier = Modifier.alpha(1.0f - readGuanyinLotOpacity(animGuanyinLotOpacityState)))
                        }
                    } else {
                        // Other categories fade and scale the card art in together, using the same
                        // 0 to 1 value for both.
                        Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).alpha(readLotCardScale(animLotCardAppearState)).scale(readLotCardScale(animLotCardAppearState)), contentScale = ContentScale.FillBounds)
                    }
                    // The waiting box exists only while the status is "lotCardAppear", for Taro as
                    // well; its alpha comes from the waiting-box tween.
                    if (readAnimationStatus(animationStatus) == "lotCardAppear") {
                        LotWaitingBox(modifier = Modifier.alpha(readLotWaitingBoxAlpha(animLotWaitingBoxOpacityState)), parameter.lotCategory)
                    }
                }
            }

            // Only Guanyin and Taro get a move button. Its top spacer counts topBarHeight twice,
            // plus the text bar and the 1014.53-unit gap.
            if (parameter.lotCategory == "Guanyin") {
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(Dp((topBarHeight + topBarHeight + appTextBarHeight + moveButtonTopGap).toFloat())))
                    // The label switches to the redraw text while redrawFlag is set, and the hint
                    // shows the current lotResultText.
                    LotMoveButtonGroup(alpha = readLotMoveButtonOpacity(animLotMoveButtonState), hintText = readLotResultText(lotResultText), text = if (readRedrawFlag(redrawFlag)) "重新抽签" else "掷圣杯", onClick = { lotMoveGuanyinClick(context, coroutineScope, lotMoveAvailable, 0.928318, redrawFlag, animationStatus, lotResultText, guanyinSuccess, moveCount, guanyinFail) })
                }
            } else if (parameter.lotCategory == "Taro") {
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(Dp((topBarHeight + topBarHeight + appTextBarHeight + moveButtonTopGap).toFloat())))
                    // Taro's hint and label are fixed. The click handler receives the three card
                    // triggers, the button opacity trigger and the 250 ms and 100 ms timings.
                    LotMoveButtonGroup(alpha = readLotMoveButtonOpacity(animLotMoveButtonState), hintText = "请抽取3张塔罗牌", text = "抽牌", onClick = { lotMoveTaroClick(context, coroutineScope, lotMoveAvailable, taroLotCard1AppearAlphaAndScaleTrigger, 250, 100, taroLotCard2AppearAlphaAndScaleTrigger, taroLotCard3AppearAlphaAndScaleTrigger, lotMoveButtonOpacityTrigger) })
                }
            }
        }

        // The title bar is drawn above everything except the dialog. Its back action casts the
        // context to Activity and finishes it.
        AppTextBar(context, Modifier.align(Alignment.TopCenter), "北风", true, { (context as Activity).finish() }, Color.Transparent, lotCategoryBg)

        if (readDialogKey(dialogKey).isNotEmpty()) {
            // A 40% black scrim covers the whole screen. Tapping it clears the key, which closes
            // the dialog, and indication is null so no ripple shows.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable(interactionSource = interactionSource, indication = null) { writeDialogKey(dialogKey, "") }, contentAlignment = Alignment.Center) {
                // Only this key draws a card; any other non-empty key leaves just the scrim.
                if (readDialogKey(dialogKey) == "lotDownloadConfirmCard") {
                    LotConfirmHintCard(Modifier, "是否确认下载$enterAnimationLabel", "图片将会保存到相册", {
                        // The card image is saved first. The success toast is launched in the view
                        // model's scope only when getLotCardImgUrl() is non-empty.
                        model.saveLotCardImg()
                        if (model.getLotCardImgUrl().isNotEmpty()) {
                            model.viewModelScope.launch { downloadSuccessToast(context, dialogKey) }
                        }
                    }, { writeDialogKey(dialogKey, "") }, "确认", "取消")
                }
            }
        }
    }
}

// Animated waiting box: a spinning icon next to a text that cycles through a list of messages.
@Composable
fun LotWaitingBox(modifier: Modifier = Modifier, kind: String = "") {
    // Sizes are given against a 750-wide design and scaled to the screen width.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0

    // Converts design units to dp numbers. For example, on a 375 dp screen px(170.93) ≈ 85.47.
    val px = { x: Double -> scale * x }

    // Mbti's three messages are longer than the single default one, and its box is 300 units wide
    // instead of 170.93.
    val boxWidth = if (kind == "Mbti") px(300.0) else px(170.93)
    val boxHeight = px(73.2600)
    val iconSize = px(27.9100)
    val cornerRadius = px(13.9500)
    val iconSpacing = px(13.5400)

    // The icon spins one full turn per second at constant speed, restarting from 0 on each turn.
    val rotation = rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
    )

    val texts = if (kind == "Mbti") listOf("正在匹配MBTI...", "正在分析人格...", "正在生成签文...") else listOf("解签中")

    // These hold the index into texts and the target alpha that the 300 ms text fade follows.
    val currentIndex = remember { mutableIntStateOf(0) }
    val textOpacityTarget = remember { mutableStateOf(1f) }

    val textOpacity = animateFloatAsState(
        targetValue = textOpacityTarget.value,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "textOpacity"
    )

    // Only Mbti has more than one message, so only Mbti cycles. Each message is held 3.5 s, faded
    // out over 300 ms, advanced (wrapping from index 2 back to 0), then faded back in.
    LaunchedEffect(kind) {
        if (texts.size > 1) {
            delay(3500)
            while (true) {
                if (currentIndex.intValue < texts.size - 1) {
                    textOpacityTarget.value = 0f
                    // The text is swapped only after the 300 ms fade-out, so the change happens
                    // while it is invisible.
                    delay(300)
                    currentIndex.intValue += 1
                    textOpacityTarget.value = 1f
                } else {
                    textOpacityTarget.value = 0f
                    delay(300)
                    currentIndex.intValue = 0
                    textOpacityTarget.value = 1f
                }
                delay(3500)
            }
        }
    }

    Box(
        modifier = modifier
            .width(boxWidth.dp)
            .height(boxHeight.dp)
            .background(
                color = Color(0x99000000),
                shape = RoundedCornerShape(cornerRadius.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.lot_waiting_box_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize.dp)
                    .rotate(rotation.value),
                contentScale = ContentScale.FillBounds
            )

            // The font size reuses the icon size number in sp, about 13.96 sp on a 375 dp screen.
            Text(
                text = texts[currentIndex.intValue],
                modifier = Modifier
                    .padding(start = iconSpacing.dp)
                    .alpha(textOpacity.value),
                color = Color.White,
                fontSize = iconSize.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
        }
    }
}

/**
 * Draws a Guanyin record as a card over lot_card_bg: a title, a goodness plate, the index and
 * name, the four poem lines as two rows, a divider, and the last interpretation part. The download
 * button below calls openLotDownloadConfirmCard. lotPoem needs at least four entries and
 * lotInterpretationParts at least one, otherwise the indexing or last() throws.
 */
@Composable
fun LotGuanyinCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit,
) {
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Sizes are laid out against a 750-unit-wide design
    val unitWidth = screenWidth / 750.0

    val guanyinLot = lotRecord.guanyinLotRecordContext.guanyinLot

    // The 680.23 x 1008.14-unit box matches lotContentWidth and lotContentHeight, which the flip
    // in LotDetailScreen works towards.
    Column(
        modifier = Modifier
            .width((680.23 * unitWidth).dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .width((680.23 * unitWidth).dp)
                .height((1008.14 * unitWidth).dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            top = (63.02 * unitWidth).dp,
                            bottom = (31.26 * unitWidth).dp
                        ),
                    text = "观音灵签",
                    color = CTP,
                    fontSize = (48.84 * unitWidth).sp,
                    fontFamily = KaiShu,
                )
                // A 151.74 x 45.35-unit plate shows lotGoodness centred over its background image.
                Box(
                    modifier = Modifier
                        .padding(bottom = (34.49 * unitWidth).dp)
                        .width((151.74 * unitWidth).dp)
                        .height((45.35  * unitWidth).dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.lot_level_box_bg), // 底图背景
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                    Text(
                        text = guanyinLot.lotGoodness,
                        color = CTP,
                        fontSize = (27.91 * unitWidth).sp,
                        fontFamily = KaiShu,
                    )
                }

                // The index and the name share one line, with the name inside 《》 brackets.
                Text(
                    modifier = Modifier
                        .padding(bottom = (21.26 * unitWidth).dp),
                    text = "${guanyinLot.lotIndexCn} 《${guanyinLot.lotName}》",
                    color = CTP,
                    fontSize = (31.4 * unitWidth).sp,
                    fontFamily = KaiShu,
                    lineHeight = (48.8 * unitWidth).sp
                )
                Text(
                    text = "${guanyinLot.lotPoem[0]}，${guanyinLot.lotPoem[1]}，",
                    color = CTP,
                    fontSize = (34.88 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.80 * unitWidth).sp
                )
                Text(
                    text = "${guanyinLot.lotPoem[2]}，${guanyinLot.lotPoem[3]}。",
                    color = CTP,
                    fontSize = (34.88 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.80 * unitWidth).sp
                )
                // 横线
                Box(
                    modifier = Modifier
                        .padding(
                            top = (42 * unitWidth).dp,
                            bottom = (42 * unitWidth).dp
                        )
                        .width((582.66 * unitWidth).dp)
                        .height(getBorderWidth().dp)
                        .background(Color(0xFFE2CB8F)),
                    contentAlignment = Alignment.TopStart
                ) {}
                // Only the last interpretation part is shown, wrapped to 558.14 units.
                Text(
                    text = lotRecord.guanyinLotRecordContext.lotInterpretationParts.last().text,
                    modifier = Modifier
                        .width((558.14 * unitWidth).dp),
                    color = CTP,
                    fontSize = (31.4 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (52.30 * unitWidth).sp,
                )
            }
        }
        LotDownloadButton(text = "下载灵签", onClick = { openLotDownloadConfirmCard() })
    }
}

// Japanese lot card: background, fortune plate, poem, divider and interpretation,
// followed by the download button. Sizes scale with the screen width against a 750 base.
@Composable
fun LotJpCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit
) {
    // Uses the same 750-unit scaling as the other cards, but computed in Float.
    val baseWidth = 750.0f
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    val scale = screenWidthDp / baseWidth
    val outerCardWidth = (680.23f * scale).dp
    val outerCardHeight = (1008.14f * scale).dp
    // The background box shares the outer column width.
    val imageWidth = outerCardWidth
    val levelPlateWidth = (151.74f * scale).dp
    val levelPlateHeight = (45.35f * scale).dp

    val cn = LocalContext.current
    val lotJp = lotRecord.jpLotRecordContext.jpLot
    val lotInterpretationParts = lotRecord.jpLotRecordContext.lotInterpretationParts

    Column(
        modifier = Modifier.width(outerCardWidth),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.width(imageWidth).height(outerCardHeight), contentAlignment = Alignment.TopStart) {
            // 使用drawable资源显示背景图片
            Image(
                painter = painterResource(R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "日本签",
                    color = CTP,
                    fontSize = (48.84f * scale).sp,
                    fontFamily = KaiShu,
                    modifier = Modifier.padding(top = (63.02f * scale).dp, bottom = (31.26f * scale).dp)
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = (34.49f * scale).dp)
                        .width(levelPlateWidth)
                        .height(levelPlateHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // 使用drawable资源显示运势标记背景
                    Image(
                        painter = painterResource(R.drawable.lot_level_box_bg),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )

                    Text(
                        // 数据动态控制
                        text = lotJp.lotFortune,
                        color = CTP,
                        fontSize = (27.91f * scale).sp,
                        fontFamily = KaiShu
                    )
                }

                // Unlike the Guanyin card, this line shows only the index, with no name.
                Text(
                    // 数据动态控制
                    text = lotJp.lotIndexCn,
                    color = CTP,
                    fontSize = (31.4f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (48.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = KaiShu,
                    modifier = Modifier.padding(bottom = (21.26f * scale).dp)
                )

                // 第一行 第一二句
                Text(
                    // 数据动态控制
                    text = "${lotJp.lotPoem[0]}，${lotJp.lotPoem[1]}，",
                    color = CTP,
                    fontSize = (34.88f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (55.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = ShuTi
                )

                // 第二行 第三四句
                Text(
                    // 数据动态控制
                    text = "${lotJp.lotPoem[2]}，${lotJp.lotPoem[3]}。",
                    color = CTP,
                    fontSize = (34.88f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (55.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = ShuTi
                )

                // The divider is getBorderWidth() dp tall and 582.66 units wide, with 42 units of
                // space above and below.
                val dividerHeight = getBorderWidth()
                val dividerLineColor = 0xFFE2CB8F

                Box(
                    modifier = Modifier
                        .padding(vertical = (42 * scale).dp) // 分隔线前后各间隔距离 可根据此值动态修改
                        .width((582.66f * scale).dp) // 分隔线宽度 可根据此值动态修改
                        .height(dividerHeight.dp)
                        .background(Color(dividerLineColor))
                )

                // The record needs at least one interpretation part; only the last one is shown.
                Text(
                    // 数据动态控制
                    text = lotInterpretationParts.last().text,
                    color = CTP,
                    fontSize = (31.4f * scale).sp,
                    lineHeight = (52.3f * scale).sp,
                    fontFamily = ShuTi,
                    modifier = Modifier.width((558.14f * scale).dp)
                )
            }
        }
        // Opens the confirmation dialog through the callback, as the other cards do.
        LotDownloadButton("下载灵签", { openLotDownloadConfirmCard() })
    }
}

// Lays out the tarot card, its three drawn lot entries,
// the interpretation text and the download button.
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun LotTaroCard(record: LotRecord, model: LotDetailViewModel, openLotDownloadConfirmCard: () -> Unit) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // Sizes are laid out against a 750-unit wide design
    val scale = screenWidth / 750.0

    // The card box is 680.23 x 1008.14 units, like the other categories.
    val cardWidth = 680.23 * scale
    val cardHeight = 1008.14 * scale
    // Indices 0 to 2 are read below, so the record must hold at least three tarot lots.
    val lotCards = record.taroLotRecordContext.taroLots

    Column(
        modifier = Modifier.width((680.23 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(cardWidth.dp)
                .height(cardHeight.dp)
        ) {

            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            Column (
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bottom padding is 37.26 units here, against 31.26 on the other cards.
                Text(
                    modifier = Modifier.padding(top = (63.02 * scale).dp, bottom = (37.26 * scale).dp),
                    text = "塔罗牌",
                    color = CTP,
                    fontSize = (48.84 * scale).sp,
                    fontFamily = KaiShu,
                )

                // Three columns are spread across 582.66 units, each image 146.51 x 247.68 units.
                Row(
                    modifier = Modifier.width((582.66 * scale).dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        // Glide loads lotCardImage; a card whose lotPosition is "逆位" is drawn
                        // rotated 180 degrees. The other two columns follow the same rule.
                        GlideImage(
                            model = lotCards[0].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[0].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[0].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }

                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        GlideImage(
                            model = lotCards[1].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[1].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[1].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }

                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        GlideImage(
                            model = lotCards[2].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[2].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[2].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }
                }
            }
        }

        // Here the divider and the interpretation sit below the card box, not inside it as on the
        // other cards.
        Box(
            modifier = Modifier
                .padding(top = (42 * scale).dp, bottom = (42 * scale).dp)
                .width((582.66 * scale).dp)
                .height(getBorderWidth().dp)
                .background(Color(0xFFE2CB8F))
        )

        // The text is smaller than on the other cards: 26.32 units with a 43.9-unit line height.
        Text(
            modifier = Modifier.width((558.14 * scale).dp),
            text = record.taroLotRecordContext.lotInterpretationParts.last().text,
            color = CTP,
            fontSize = (26.32 * scale).sp,
            fontFamily = ShuTi,
            lineHeight = (43.9 * scale).sp
        )

        // The trailing-lambda form of the same download callback.
        LotDownloadButton("下载牌谱") {
            openLotDownloadConfirmCard()
        }
    }
}

// Lays out the MBTI lot card from the lot record and forwards the download
// button's click to the given callback. Sizes scale with the screen width
// against a 750-unit design width.
@Composable
fun LotMbtiCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The width-based scale against 750 units is 0.5 on a 375 dp screen.
    val scale = configuration.screenWidthDp / 750.0
    val cardHeight = 1008.14 * scale
    val lot = lotRecord.mbtiLotRecordContext.mbtiLot
    Column(
        modifier = Modifier.width((680.23 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.width((680.23 * scale).dp).height(cardHeight.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "mbti今日贵人福缘签",
                    modifier = Modifier.padding(top = (63.02 * scale).dp, bottom = (31.26 * scale).dp),
                    color = CTP,
                    fontSize = (48.84 * scale).sp,
                    fontFamily = KaiShu,
                )
                // The MBTI type and relevantJob share one line.
                Text(
                    text = "${lot.mbti} ${lot.relevantJob}",
                    modifier = Modifier.padding(bottom = (21.26 * scale).dp),
                    color = CTP,
                    fontSize = (31.4 * scale).sp,
                    fontFamily = KaiShu,
                    lineHeight = (48.8 * scale).sp,
                )
                // Needs at least four characterSummary entries, joined with "、".
                Text(
                    text = "${lot.characterSummary[0]}、${lot.characterSummary[1]}、${lot.characterSummary[2]}、${lot.characterSummary[3]}",
                    color = CTP,
                    fontSize = (34.88 * scale).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.8 * scale).sp,
                )
                // The same divider as on the other cards; its height is converted to Float before
                // dp.
                Box(modifier = Modifier.padding(top = (42 * scale).dp, bottom = (42 * scale).dp).width((582.66 * scale).dp).height(
                    getBorderWidth().toFloat().dp
                ).background(Color(0xFFE2CB8F)), contentAlignment = Alignment.TopStart){}
                // Shows lotConclusionSummary rather than an interpretation part.
                Text(
                    lotRecord.mbtiLotRecordContext.lotConclusionSummary,
                    modifier = Modifier.width((558.14 * scale).dp),
                    color = CTP,
                    fontSize = (31.4 * scale).sp,
                    fontFamily = ShuTi,
                    lineHeight = (52.3 * scale).sp,
                )
            }
        }
        LotDownloadButton(
            text = "下载",
            onClick = { openLotDownloadConfirmCard() },
        )

    }
}
